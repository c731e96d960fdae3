/*
 * Joins the IView marker with the Android View that a host must add.
 */
package com.didi.sdk.business.view.base;

import android.view.View;

/**
 * A component's view that the hosting page places in its layout.
 */
public interface BaseView extends IView {

    View getView();
}
