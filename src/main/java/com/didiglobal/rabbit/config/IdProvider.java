/*
 * Supplies an integer id; DEFAULT always answers zero through defaultId.
 */
package com.didiglobal.rabbit.config;

public interface IdProvider {

    IdProvider DEFAULT = () -> defaultId();

    static int defaultId() {
        return 0;
    }

    int getId();
}
