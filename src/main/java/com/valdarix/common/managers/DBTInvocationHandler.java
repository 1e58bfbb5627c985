package com.valdarix.common.managers;

import java.lang.reflect.InvocationHandler;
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
        // An exception from the target arrives wrapped in InvocationTargetException.
        return method.invoke(obj, args);
    }
}
