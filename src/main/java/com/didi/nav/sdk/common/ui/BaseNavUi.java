/*
 * Stores a final Context and one overwritable NavUiListener for subclasses, leaving every other
 * NavUiCallback method to them.
 */
package com.didi.nav.sdk.common.ui;

import android.content.Context;

public abstract class BaseNavUi implements NavUi.NavUiCallback {

    protected final Context context;
    protected NavUi.NavUiListener uiListener;

    public BaseNavUi(Context context) {
        this.context = context;
    }

    @Override
    public void setUiListener(NavUi.NavUiListener listener) {
        uiListener = listener;
    }

}
