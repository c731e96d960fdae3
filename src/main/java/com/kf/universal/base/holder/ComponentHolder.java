/*
 * Holds one shared ParamsProvider in a static field, null until setComponent runs; each set
 * replaces it.
 */
package com.kf.universal.base.holder;

import com.kf.universal.base.config.api.ParamsProvider;

public class ComponentHolder {
    private static ParamsProvider component;

    public static ParamsProvider getComponent() {
        return component;
    }

    public static void setComponent(ParamsProvider component) {
        ComponentHolder.component = component;
    }
}
