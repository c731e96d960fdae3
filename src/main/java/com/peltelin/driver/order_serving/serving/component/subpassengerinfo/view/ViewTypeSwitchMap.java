/*
 * Holds a lookup table, indexed by ViewType ordinal, that turns a view type into a small case
 * number, so a switch can branch on NOMAl_VIEW as 1 and NAV_VIEW as 2.
 */
package com.peltelin.driver.order_serving.serving.component.subpassengerinfo.view;

import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.ViewType;

import kotlin.Metadata;

/**
 * Maps ViewType ordinals to the case indices used by switches over ViewType.
 */
@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 3)
public final class ViewTypeSwitchMap {
    // Sized to every ViewType constant; any constant other than the two filled in below keeps 0,
    // which matches no case.
    public static final int[] $SwitchMap$com$peltelin$driver$order_serving$serving$component$subpassengerinfo$ViewType = new int[ViewType.values().length];

    static {
        $SwitchMap$com$peltelin$driver$order_serving$serving$component$subpassengerinfo$ViewType[ViewType.NOMAl_VIEW.ordinal()] = 1;
        $SwitchMap$com$peltelin$driver$order_serving$serving$component$subpassengerinfo$ViewType[ViewType.NAV_VIEW.ordinal()] = 2;
    }
}
