/*
 * Derives one of four window states from the order in service, the top page and the online status,
 * and passes each result to a single listener. It recomputes on bundle updates, online changes and
 * explicit refreshState calls, and also reacts when activities are created or destroyed. With a
 * null listener it registers nothing and never computes a state.
 */
package com.didi.sdk.business.assistantwindow;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.ActivityLifecycleAdapter;
import com.didi.sdk.business.api.serving.OrderServingService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WindowStateTracker implements OnlineStateServiceProvider.BundleListener, OnlineStateServiceProvider.OnlineStateMarker {

    /**
     * 回调接口
     */
    public interface StateListener {


        /**
         * 状态改变后回调
         *
         * @param state 当前悬浮窗状态
         */
        void onStateChanged(@WindowState int state);


        /**
         * 业务状态定义
         */

        @Retention(RetentionPolicy.RUNTIME)
        @interface WindowState {
            int STATE_HIDDEN = 0;

            int STATE_BACKGROUND = 1;

            int STATE_SHOWING = 2;

            int STATE_ACTIVE = 3;
        }
    }


    private final StateListener listener;


    /**
     * Starts at 0, STATE_HIDDEN, and stays there when no listener was given.
     */
    @StateListener.WindowState
    private int state;

    /**
     * refreshState runs before registration, so the listener gets its first callback during
     * construction, before the caller holds this object.
     */
    public WindowStateTracker(StateListener listener) {
        this.listener = listener;

        if (listener != null) {
            refreshState();

            DriverStateService.getInstance().addBundleListener(this);

            registerLifecycleCallbacks();
        }
    }

    @Override
    public void onBundleUpdated(boolean changed, Bundle parameter) {
        // Any bundle update works the state out again without checking its contents.
        refreshState();
    }

    @Override
    public void onStateChanged(boolean online, Bundle parameter) {
        // Any online change works the state out again from the order, top page and online status.
        refreshState();
    }


    @StateListener.WindowState
    public int getState() {
        return state;
    }


    /**
     * Checks run in priority order: an order in service gives STATE_ACTIVE even on a showing page;
     * otherwise a showing top page gives STATE_SHOWING; otherwise being online gives
     * STATE_BACKGROUND; otherwise STATE_HIDDEN. For example, online with no order on an ordinary
     * page gives 1.
     */
    public void refreshState() {
        if (OrderServingService.getInstance().getServingState().getCurrentOrder() != null) {
            setState(StateListener.WindowState.STATE_ACTIVE);
            return;
        }

        if (PageRules.getInstance().isShowingPage(ContextProviderService.getInstance().getTopActivity())) {
            setState(StateListener.WindowState.STATE_SHOWING);
            return;
        }

        if (DriverStateService.getInstance().isOnline()) {
            setState(StateListener.WindowState.STATE_BACKGROUND);
            return;
        }

        setState(StateListener.WindowState.STATE_HIDDEN);
    }

    /**
     * The listener is called on every set, even when the value did not change.
     */
    private void setState(@StateListener.WindowState int state) {
        this.state = state;

        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private void registerLifecycleCallbacks() {
        ContextProviderService.getInstance().getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            // Fetched once, when the callbacks are registered, and reused for every activity
            // event.
            final PageRules helper = PageRules.getInstance();
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The showing rule is checked first, so a page matching both rules gives
                // STATE_SHOWING; other pages leave the state untouched when created.
                if (helper.isShowingPage(activity)) {
                    setState(StateListener.WindowState.STATE_SHOWING);
                } else if (helper.isActivePage(activity)) {
                    setState(StateListener.WindowState.STATE_ACTIVE);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Closing a showing or active page recomputes the state from scratch rather than
                // restoring the earlier one.
                if (helper.isShowingPage(activity) || helper.isActivePage(activity)) {
                    refreshState();
                }
            }
        });
    }
}
