/*
 * Wraps fastjson parsing and serialising so that any exception is printed and turned into null. It
 * also finds, by reflection, the Class given as a generic type argument in an object's declared
 * interface or superclass. checkType unwraps nested parameterized types until it reaches a plain
 * Class.
 */
package com.jaldevio.app.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtils {

    public static <T> T str2Obj(String json, Class clazz) {
        try {
            // The result is cast without a check to whatever T the caller expects, so a mismatch
            // with clazz shows up as a ClassCastException at the call site.
            return (T) JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> String obj2Str(T obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class<?> getInterfaceT(Object object, int index) {
        // index selects both the interface and the type argument, because checkType receives the
        // interface itself with the same index: a class implementing only Callback<Foo> gives Foo
        // for index 0.
        return checkType((ParameterizedType) object.getClass().getGenericInterfaces()[index], index);
    }

    public static Class<?> getClassT(Object object, int index) {
        Type superclassType = object.getClass().getGenericSuperclass();
        // A superclass without type arguments, or the null returned for Object, fails here with
        // IllegalArgumentException.
        if (!(superclassType instanceof ParameterizedType)) {
            String typeName = superclassType == null ? "null" : superclassType.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, but "
                    + "<" + superclassType + "> is of type " + typeName);
        }
        return checkType(((ParameterizedType) superclassType).getActualTypeArguments()[index], index);
    }

    /**
     * For an argument such as List<Foo> at index 0, the recursion takes List's argument at that
     * same index and returns Foo; a type variable or wildcard throws IllegalArgumentException.
     */
    private static Class<?> checkType(Type type, int index) {
        if (type instanceof Class<?>)
            return (Class<?>) type;

        if (!(type instanceof ParameterizedType)) {
            String typeName = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, but "
                    + "<" + type + "> is of type " + typeName);
        }
        return checkType(((ParameterizedType) type).getActualTypeArguments()[index], index);
    }
}
