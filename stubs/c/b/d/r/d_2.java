// Stand-in for FirebaseStorage: in-memory, no network.
package c.b.d.r;

import java.util.Map;
import java.util.TreeMap;

/** One path -> bytes map per process. */
public class d_2 {
    private static d_2 instance;
    final Map<String, byte[]> files = new TreeMap<>();

    public static synchronized d_2 b() {
        if (instance == null)
            instance = new d_2();
        return instance;
    }

    /** The reference for a path; empty segments are dropped and the path starts with '/'. */
    public l a(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/"))
            if (!segment.isEmpty())
                normalized.append('/').append(segment);
        return new l(this, normalized.toString());
    }
}
