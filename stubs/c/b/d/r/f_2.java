// Stand-in for ListResult (Firebase Storage): in-memory, no network.
package c.b.d.r;

import java.util.List;

public class f_2 {
    private final List<l> items;

    f_2(List<l> items) {
        this.items = items;
    }

    /** The files listed. */
    public List<l> a() {
        return items;
    }
}
