// Stand-in for MutableData (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A node of a transaction's working copy; the writes made through it are the ones the transaction
 * commits.
 */
public class l {
    private final l top;
    private final List<String> path;
    private final String key;
    private Object value;
    final List<Object[]> writes = new ArrayList<>();

    l(Object value, String key) {
        this.top = this;
        this.path = Collections.emptyList();
        this.key = key;
        this.value = value;
    }

    private l(l top, List<String> path) {
        this.top = top;
        this.path = path;
        this.key = i.key(path);
    }

    /** The children in key order (a list made now, so children may be changed while iterating). */
    public Iterable<l> a() {
        List<l> result = new ArrayList<>();
        Object node = b();
        if (node instanceof Map)
            for (Object childKey : ((Map<?, ?>) node).keySet()) {
                List<String> childPath = new ArrayList<>(path);
                childPath.add((String) childKey);
                result.add(new l(top, childPath));
            }
        return result;
    }

    /** Sets this node's value in the working copy; null deletes it. */
    public void a(Object newValue) {
        Object converted = i.convert(newValue);
        top.value = i.put(top.value, path, 0, i.copy(converted));
        top.writes.add(new Object[] {path, converted});
    }

    /** The current value in the working copy. */
    public Object b() {
        return i.get(top.value, path);
    }

    public String getKey() {
        return key;
    }
}
