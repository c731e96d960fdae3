/*
 * Lifecycle observer tied to a SelfNaviPresenter. When the observed lifecycle stops, it checks
 * whether the screen is on and passes 1 (on) or 2 (off) to the presenter's screen listener, if one
 * is set. The start event does nothing.
 */
package com.didi.nav.driving.sdk.navi;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.nav.sdk.common.utils.LogUtil;

class SelfNaviPresenter$3 implements androidx.lifecycle.LifecycleObserver {
    final SelfNaviPresenter this$0;

    SelfNaviPresenter$3(SelfNaviPresenter selfNaviPresenter) {
        this.this$0 = selfNaviPresenter;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    void onBackground() {
        boolean isScreenOn = com.didi.nav.sdk.common.utils.ScreenHelper.from(this.this$0.context).isScreenOn();
        LogUtil.log("SelfNaviPresenter ", "onBackground isScreenOn:" + isScreenOn);
        if (this.this$0.screenListener != null) {
            // The screen state is read once at stop time, so it tells apart backgrounding with the
            // screen still on from the screen being turned off.
            this.this$0.screenListener.setScreenState(isScreenOn ? 1 : 2);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    void onForeground() {
    }
}
