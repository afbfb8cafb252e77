// Stand-in for the device SDK's reflection helper and its narrowband key hook.
package com.dream.api.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassUtil {

    public interface NbKeyListener {
        void onNbKeyEvent(int keyCode, int operator);
    }

    private static NbKeyListener sNbKeyListener;

    public static void setNbKeyListener(NbKeyListener listener) {
        sNbKeyListener = listener;
    }

    /** Calls a public method by name; a missing one is thrown as NoSuchMethodException. */
    public static Object reflectMethod(Object target, String name, Class<?>[] types, Object[] args)
            throws NoSuchMethodException {
        Method method = target.getClass().getMethod(name, types == null ? new Class<?>[0] : types);
        try {
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
