/*
 * Keeps one shared instance per manager interface in a static map. registerManager loads the named
 * class by reflection, wraps it in a proxy that forwards calls through DBTInvocationHandler, and
 * caches it. getManager returns the cached object, or else builds and caches the interface's Test
 * class unwrapped. Both fill only an empty slot, so registerManager must run before the first
 * getManager of that interface, or after unregisterManager.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Keep
public class DBTClient {

    /**
     * Guarded by its own monitor in getManager, registerManager and unregisterManager.
     */
    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    /**
     * 开放接口
     */
    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        Object obj;
        synchronized (managerCache) {
            obj = managerCache.get(clazz);
            if (obj == null) {
                // For DBTPayManager this resolves to DBTPayManagerTest in the same package. @Keep
                // on these classes keeps the name lookup working after code shrinking.
                String testName = clazz.getName() + "Test";
                obj = newInstance(testName);
                if (obj != null) {
                    managerCache.put(clazz, obj);
                } else {
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }
            }
        }
        return (T) obj;
    }

    public static <T> void registerManager(Class<T> clazz, String clazzName) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            Object obj = managerCache.get(clazz);
            if (obj == null) {
                obj = newInstance(clazzName);
                if (obj != null) {
                    // The proxy implements only clazz, so callers must use it through the
                    // interface and not the implementation class.
                    obj = Proxy.newProxyInstance(clazz.getClassLoader(),
                            new Class<?>[]{clazz},
                            new DBTInvocationHandler(obj));
                    managerCache.put(clazz, obj);
                } else {
                    UserApp.LogD("没有配置："+clazzName);
                }

            }
        }
    }

    public static <T> void  unregisterManager(Class<T> clazz) {
        synchronized (managerCache) {
            managerCache.remove(clazz);
        }
    }

    private static Object newInstance(String clazzName) {
        Object obj = null;
        try {
            Class<?> target = Class.forName(clazzName);
            // A missing class, a missing public no-argument constructor, or a constructor that
            // throws is caught and yields null, leaving the caller to throw or log.
            obj = target.getConstructor().newInstance();
        } catch (Exception e) {
            UserApp.LogD("该类不存在："+clazzName);
        }
        return obj;
    }

}
