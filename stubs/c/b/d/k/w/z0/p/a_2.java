// Stand-in for CustomClassMapper (Firebase Realtime Database): in-memory, no network.
package c.b.d.k.w.z0.p;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Reads a stored value back into an object with a no-argument constructor, field by public field.
 */
public class a_2 {
    public static <T> T a(Object value, Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value))
            return value;
        if (!(value instanceof Map))
            throw new IllegalArgumentException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        try {
            Object result = type.getDeclaredConstructor().newInstance();
            Map<?, ?> fields = (Map<?, ?>) value;
            for (Field field : type.getFields())
                if (!Modifier.isStatic(field.getModifiers()) && fields.containsKey(field.getName()))
                    field.set(result, convert(fields.get(field.getName()), field.getType()));
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + type.getName(), e);
        }
    }
}
