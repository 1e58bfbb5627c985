package com.valdarix.common.managers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every proxy call to the wrapped instance unchanged.
 */
public class DBTInvocationHandler implements InvocationHandler {
    private Object obj;

    public DBTInvocationHandler(Object obj) {
        this.obj = obj;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            // The target's own exception, not the reflection wrapper (which the proxy would wrap again).
            throw e.getCause();
        }
    }
}
