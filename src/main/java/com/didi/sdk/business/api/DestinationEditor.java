/*
 * Decides whether the driver is changing a destination by checking the class name of the page on
 * top against one package prefix.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

/**
 * The change of an order's destination: whether its page is in front of the driver.
 */
public final class DestinationEditor {

    private static final String EDITOR_PACKAGE = "com.peltelin.driver.order_serving.modifydestination.";

    private static final DestinationEditor INSTANCE = new DestinationEditor();

    private DestinationEditor() {
    }

    public static DestinationEditor getInstance() {
        return INSTANCE;
    }

    public boolean isModifying() {
        Activity top = ContextProviderService.getInstance().getTopActivity();
        // No page on top counts as not modifying; classes in subpackages of the prefix match too.
        return top != null && top.getClass().getName().startsWith(EDITOR_PACKAGE);
    }
}
