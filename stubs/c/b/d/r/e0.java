// Stand-in for UploadTask (Firebase Storage): in-memory, no network.
package c.b.d.r;

import com.google.android.gms.tasks.Task;

/** Complete as soon as made: the bytes are already stored. */
public class e0 extends Task<m0.b_2> {
    e0(m0.b_2 snapshot) {
        complete(snapshot, null);
    }
}
