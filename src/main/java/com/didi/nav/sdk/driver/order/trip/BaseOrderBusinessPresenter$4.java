/*
 * Lifecycle observer tied to a BaseOrderBusinessPresenter. On lifecycle stop, it sends the screen
 * listener 1 if the screen is on and 2 if it is off, and skips this when no listener is set. Start
 * is ignored.
 */
package com.didi.nav.sdk.driver.order.trip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.nav.sdk.common.utils.LogUtil;

class BaseOrderBusinessPresenter$4 implements androidx.lifecycle.LifecycleObserver {
    final BaseOrderBusinessPresenter this$0;

    BaseOrderBusinessPresenter$4(BaseOrderBusinessPresenter baseOrderBusinessPresenter) {
        this.this$0 = baseOrderBusinessPresenter;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    void onBackground() {
        boolean isScreenOn = com.didi.nav.sdk.common.utils.ScreenHelper.from(this.this$0.context).isScreenOn();
        LogUtil.log("BaseOrderBusinessPresenter ", "onBackground isScreenOn:" + isScreenOn);
        if (this.this$0.screenListener != null) {
            // The listener is optional, so a null check guards the call and stopping without one
            // only logs.
            this.this$0.screenListener.setScreenState(isScreenOn ? 1 : 2);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    void onForeground() {
    }
}
