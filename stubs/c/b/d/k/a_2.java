// Stand-in for DataSnapshot (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

/** A copy taken when the event was raised. */
public class a_2 {
    private final String key;
    private final Object value;

    a_2(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The value: a String, Boolean, Number, a Map of children or null. */
    public Object b() {
        return value;
    }

    public String a() {
        return key;
    }
}
