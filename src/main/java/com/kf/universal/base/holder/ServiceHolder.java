/*
 * Holds one shared HeaderSupplier statically; getService returns null until setService runs, and
 * later sets overwrite it.
 */
package com.kf.universal.base.holder;

import com.kf.universal.base.config.api.HeaderSupplier;

public class ServiceHolder {
    private static HeaderSupplier service;

    public static HeaderSupplier getService() {
        return service;
    }

    public static void setService(HeaderSupplier service) {
        ServiceHolder.service = service;
    }
}
