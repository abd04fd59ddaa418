// Stand-in for FirebaseDatabase: in-memory, no network.
package c.b.d.k;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One tree per process. A node is a String, Boolean, Number, a map of children in key order, or
 * null; an empty map is null. Every store operation holds this object's (re-entrant) lock; events
 * are snapshots taken when raised and are posted in order to the main looper, where a listener
 * removed meanwhile is skipped.
 */
public class i {
    private static i instance;
    private Object root;
    private long pushCount;
    private final List<Registration> registrations = new ArrayList<>();

    static class Registration {
        final List<String> path;
        final Object listener;
        volatile boolean active = true;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized i c() {
        if (instance == null)
            instance = new i();
        return instance;
    }

    /** The root reference. */
    public f_2 b() {
        return new f_2(this, Collections.<String>emptyList());
    }

    static List<String> child(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String segment : path.split("/"))
            if (!segment.isEmpty())
                result.add(segment);
        return result;
    }

    static String key(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    synchronized String pushKey() {
        // Keys are "-P" followed by a 16-digit counter, so they sort in push order within one
        // process. Firebase push keys instead combine a timestamp with random characters.
        return String.format("-P%016d", ++pushCount);
    }

    synchronized void set(List<String> path, Object value) {
        value = convert(value);
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration reg : registrations)
            if (startsWith(reg.path, path) || startsWith(path, reg.path)) {
                affected.add(reg);
                before.add(copy(get(root, reg.path)));
            }
        root = put(root, path, 0, value);
        for (int n = 0; n < affected.size(); n++)
            raise(affected.get(n), before.get(n), get(root, affected.get(n).path));
    }

    synchronized void addListener(List<String> path, Object listener) {
        Registration reg = new Registration(path, listener);
        registrations.add(reg);
        raise(reg, null, get(root, path));
        if (listener instanceof s && get(root, path) == null)
            post(reg, new a_2(key(path), null));
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int n = registrations.size() - 1; n >= 0; n--) {
            Registration reg = registrations.get(n);
            if (reg.listener == listener && reg.path.equals(path)) {
                reg.active = false;
                registrations.remove(n);
            }
        }
    }

    /** Runs the handler on the caller's thread over a copy; only the writes made through l are committed. */
    void transact(List<String> path, final q handler) {
        // The handler runs exactly once, on the caller's thread and under this lock, and committed
        // writes go through set so that listeners fire. Firebase runs the handler on its own
        // thread and may run it again when the data has changed.
        synchronized (this) {
            l data = new l(copy(get(root, path)), key(path));
            b_2 error = null;
            boolean committed = false;
            try {
                r result = handler.a(data);
                committed = result != null && result.success;
                if (committed)
                    for (Object[] write : data.writes)
                        set(concat(path, (List<String>) write[0]), write[1]);
            } catch (Exception e) {
                error = new b_2(String.valueOf(e));
            }
            final b_2 err = error;
            final boolean done = committed;
            final a_2 after = error == null ? new a_2(key(path), copy(get(root, path))) : null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.a(err, done, after);
                }
            });
        }
    }

    /** Queues the events one registration sees when its node goes from before to after. */
    private void raise(Registration reg, Object before, Object after) {
        if (reg.listener instanceof s) {
            if (!Objects.equals(before, after))
                post(reg, new a_2(key(reg.path), copy(after)));
            return;
        }
        Map<String, Object> old = children(before), now = children(after);
        for (Map.Entry<String, Object> e : old.entrySet())
            if (!now.containsKey(e.getKey()))
                post(reg, new Object[] {"removed", new a_2(e.getKey(), e.getValue()), null});
        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = old.get(e.getKey());
            if (was == null)
                post(reg, new Object[] {"added", new a_2(e.getKey(), copy(e.getValue())), previous});
            else if (!was.equals(e.getValue()))
                post(reg, new Object[] {"changed", new a_2(e.getKey(), copy(e.getValue())), previous});
            previous = e.getKey();
        }
    }

    private static void post(final Registration reg, final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!reg.active)
                    return;
                if (event instanceof a_2) {
                    ((s) reg.listener).a((a_2) event);
                    return;
                }
                Object[] child = (Object[]) event;
                ChildEventListener listener = (ChildEventListener) reg.listener;
                if (child[0].equals("added"))
                    listener.onChildAdded((a_2) child[1], (String) child[2]);
                else if (child[0].equals("changed"))
                    listener.onChildChanged((a_2) child[1], (String) child[2]);
                else
                    listener.onChildRemoved((a_2) child[1], (String) child[2]);
            }
        });
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> result = new ArrayList<>(a);
        result.addAll(b);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    static Object get(Object node, List<String> path) {
        for (String segment : path)
            node = children(node).get(segment);
        return node;
    }

    /** Writes value at path below node (maps changed in place) and returns the new node; emptied maps become null. */
    static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size())
            return value;
        Map<String, Object> map = node instanceof Map ? children(node) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(index)), path, index + 1, value);
        if (child == null)
            map.remove(path.get(index));
        else
            map.put(path.get(index), child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map))
            return node;
        Map<String, Object> result = new TreeMap<>();
        for (Map.Entry<String, Object> e : children(node).entrySet())
            result.put(e.getKey(), copy(e.getValue()));
        return result;
    }

    /** A stored value: leaves as they are, a map or an object's public fields as a map of children. */
    static Object convert(Object value) {
        // Numbers are kept as given rather than being read back as Long or Double as in Firebase.
        // Only public non-static fields are read, where Firebase also uses getters. A list such as
        // ArrayList has no public fields, so it becomes null instead of a map keyed by index.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number)
            return value;
        Map<String, Object> fields = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                fields.put(String.valueOf(e.getKey()), e.getValue());
        } else {
            try {
                for (Field field : value.getClass().getFields())
                    if (!Modifier.isStatic(field.getModifiers()))
                        fields.put(field.getName(), field.get(value));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        Map<String, Object> result = new TreeMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object child = convert(e.getValue());
            if (child != null)
                result.put(e.getKey(), child);
        }
        return result.isEmpty() ? null : result;
    }
}
