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
        if (value == null)
            return null;
        if (type == String.class)
            return value.toString();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class)
                return number.intValue();
            if (type == Long.class || type == long.class)
                return number.longValue();
            if (type == Double.class || type == double.class)
                return number.doubleValue();
            if (type == Float.class || type == float.class)
                return number.floatValue();
        }
        if (type.isInstance(value) || type == boolean.class && value instanceof Boolean)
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
