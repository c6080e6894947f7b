/*
 * Reads and writes values by name. getObjValue first tries the whole key on a map or a bean; only
 * if that finds nothing for a dotted key does it split at the first dot and recurse. putObjValue
 * never splits: a map stores the key as given, and a bean uses its setter or field. Reflection
 * failures surface as IllegalArgumentException, not as null.
 */
package com.pelroria.commonlibrary.util;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads and writes a named value of a map (a JSONObject too) or a bean. A bean value is reached
 * through its getter/setter ("name" -> getName/isName/setName), else through the field itself.
 * A dotted key ("user.name") walks into nested values.
 */
public class ValueUtils {

    private ValueUtils() {
    }

    /**
     * Null when the object is null or has no such value.
     */
    public static Object getObjValue(Object obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            // A whole key that is present wins even when it contains dots: {"a.b":1} with key
            // "a.b" gives 1. A missing key with no dot gives null.
            if (map.containsKey(key) || !key.contains(".")) {
                return map.get(key);
            }
        } else {
            Object value = getBeanValue(obj, key);
            // A bean property that exists but holds null, under a dotted key, still falls through
            // to the split below.
            if (value != null || !key.contains(".")) {
                return value;
            }
        }
        int index = key.indexOf('.');
        // "user.address.city" reads "user", then "address.city" from that result. A null step ends
        // as null through the check at the top.
        return getObjValue(getObjValue(obj, key.substring(0, index)), key.substring(index + 1));
    }

    /**
     * A bean value is converted to the setter's or field's type. A bean without the property is
     * left unchanged.
     */
    public static void putObjValue(Object obj, String key, Object value) {
        if (obj == null || key == null) {
            return;
        }
        if (obj instanceof Map) {
            ((Map) obj).put(key, value);
            return;
        }
        try {
            String setterName = "set" + capitalize(key);
            // getMethods includes public inherited methods. The first method with this name and
            // one parameter is used, whatever its parameter type.
            for (Method method : obj.getClass().getMethods()) {
                if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
                    method.invoke(obj, cast(value, method.getParameterTypes()[0]));
                    return;
                }
            }
            Field field = findField(obj.getClass(), key);
            // With neither setter nor field, the bean stays unchanged and no error is raised.
            if (field != null) {
                field.setAccessible(true);
                field.set(obj, cast(value, field.getType()));
            }
        } catch (Exception e) {
            // A failed conversion in cast also ends up here.
            throw new IllegalArgumentException("不能设置" + key + "的值:" + e.getMessage(), e);
        }
    }

    private static Object getBeanValue(Object obj, String key) {
        try {
            String name = capitalize(key);
            Class<?> c = obj.getClass();
            // getMethod finds only a public method with no arguments; "get" is tried before "is".
            Method getter = findGetter(c, "get" + name);
            if (getter == null) {
                getter = findGetter(c, "is" + name);
            }
            if (getter != null) {
                return getter.invoke(obj);
            }
            Field field = findField(c, key);
            if (field != null) {
                field.setAccessible(true);
                return field.get(obj);
            }
        } catch (Exception e) {
            // A getter that throws makes getObjValue throw rather than answer null.
            throw new IllegalArgumentException("不能读取" + key + "的值:" + e.getMessage(), e);
        }
        return null;
    }

    private static Method findGetter(Class<?> c, String name) {
        try {
            return c.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Field findField(Class<?> c, String name) {
        // Climbs superclasses so private inherited fields are found; Object itself is never
        // searched.
        while (c != null && c != Object.class) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    private static Object cast(Object value, Class<?> type) {
        // Null and values already of the type pass unchanged. Others go through fastjson's
        // conversion, e.g. the String "12" for an Integer setter.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
    }

    private static String capitalize(String key) {
        // Only the first character changes: "userName" gives getUserName, isUserName, setUserName.
        return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }
}
