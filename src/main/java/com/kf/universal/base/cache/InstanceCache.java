package com.kf.universal.base.cache;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches one instance per class, created through its no-arg constructor.
 */
public class InstanceCache {
    
    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();
    
    /**
     * Get or create an instance
     * 
     * @param clazz Target class
     * @param <T> Type
     * @return Instance (reused if already exists), or null if it could not be created
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance != null) {
            return (T) instance;
        }
        
        // Double-checked locking
        synchronized (clazz) {
            instance = instances.get(clazz);
            if (instance != null) {
                return (T) instance;
            }
            
            // Create using the no-arg constructor
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                // Lets private no-arg constructors be used, so singleton-style classes can still
                // be cached.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(clazz, instance);
            } catch (Exception e) {
                // Instance creation failed; do not cache
            }
        }
        
        return (T) instance;
    }
    
    /**
     * Remove a cached instance
     * 
     * @param clazz Target class
     */
    public static void removeInstance(Class<?> clazz) {
        instances.remove(clazz);
    }
    
    /**
     * Clear all instance caches
     */
    public static void clearAll() {
        instances.clear();
    }
}
