/*
 * Stand-in for the common interface library's permission description manager: it keeps the
 * host app's provider of permission texts for the SDKs.
 */
package com.didi.commoninterfacelib.permission;

public final class PermissionDescriptionManager {

    private static final PermissionDescriptionManager INSTANCE = new PermissionDescriptionManager();

    private volatile PermissionDescriptionProvider provider;

    private PermissionDescriptionManager() {
    }

    public static PermissionDescriptionManager getInstance() {
        return INSTANCE;
    }

    public void setDescriptionProvider(PermissionDescriptionProvider provider) {
        this.provider = provider;
    }
}
