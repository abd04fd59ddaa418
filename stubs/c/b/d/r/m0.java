// Stand-in for StorageTask (Firebase Storage): in-memory, no network.
package c.b.d.r;

/** Only its snapshot type is used. */
public class m0 {
    /** Stand-in for the task's snapshot; the callers read nothing from it. */
    public static class b_2 {
    }
}
