/*
 * Forwards named lifecycle calls by reflection to an instance of
 * DriverApplicationLifecycleListener from DriverApplication's package, loaded through the
 * application's class loader. The constructor creates that target once and indexes
 * LifecycleEvents' public methods by name. Dispatch then looks up the method for an action and
 * invokes it on the target. Building the singleton needs DriverApplication.getInstance() to
 * already return the application.
 */
package com.peltelin.driver.app;

import android.util.Log;

import com.didi.sdk.business.api.LifecycleEvents;
import com.didi.sdk.business.api.LogService;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LifecycleHandler {

    private static final String TAG = "LifecycleHandler";
    private static final String LISTENER_CLASS_NAME = DriverApplication.class.getPackage().getName()
            + ".DriverApplicationLifecycleListener";

    private final Object target;

    /**
     * Read-only after construction, and empty when the interface failed to load.
     */
    private final Map<String, Method> methodsByName;

    public static final LifecycleHandler getInstance() {
        return INSTANCE;
    }

    private static final LifecycleHandler INSTANCE = new LifecycleHandler();

    private static Object createTarget() {
        try {
            Class<?> cls = Class.forName(LISTENER_CLASS_NAME, true,
                    DriverApplication.getInstance().getClassLoader());
            // Needs a public no-argument constructor; any failure leaves the target null.
            return cls.newInstance();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }

    private LifecycleHandler() {
        this.target = createTarget();
        this.methodsByName = Collections.unmodifiableMap(loadMethods());
    }

    /**
     * Returns silently when there is no target. Throws IllegalArgumentException when there are no
     * arguments or the action is unknown, and logs any exception from the invoked method instead
     * of rethrowing it.
     */
    void dispatch(String action, Object... arguments) {

        if (target == null) {
            // failed to resolve target
            return;
        }
        if (arguments == null || arguments.length < 1) {
            throw new IllegalArgumentException("Too few arguments");
        }
        if (!methodsByName.containsKey(action)) {
            throw new IllegalArgumentException("Lifecycle " + action + " not found");
        }
        try {
            methodsByName.get(action).invoke(target, arguments);
        } catch (Exception e) {
            LogService.getInstance().error(TAG, e.getLocalizedMessage(), e);
        }
    }

    // Indexes the lifecycle interface's public methods by name for reflective dispatch
    static Map<String, Method> loadMethods() {
        Map<String, Method> result = new HashMap<String, Method>();
        try {
            Class cls = Class.forName(LifecycleEvents.class.getName(), true,
                    DriverApplication.getInstance().getClassLoader());

            // Methods sharing a name keep a single entry, the last one that getMethods lists.
            for (Method method : cls.getMethods()) {
                result.put(method.getName(), method);
            }
        } catch (Exception e) {
            LogService.getInstance().error(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }
}
