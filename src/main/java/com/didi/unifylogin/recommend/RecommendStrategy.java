/*
 * Base of the recommendation chain: each strategy either reports a result or calls nextStrategy to
 * hand on. It copies the manager's callback and activity at construction and posts results to the
 * UI thread. Because of that posting, onResult runs on the UI thread even when a strategy reports
 * from a Timer thread.
 */
package com.didi.unifylogin.recommend;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

abstract class RecommendStrategy {

    RecommendManager manager;
    RecommendManager.ResultCallback callback;
    AbsLoginBaseActivity activity;


    public RecommendStrategy(RecommendManager recommendManager) {
        this.manager = recommendManager;
        this.callback = recommendManager.callback;
        this.activity = recommendManager.activity;
    }

    public void notifyResult(final int result) {
        notifyResultWithData(result, null);
    }

    public void notifyResultWithData(final int result, final Map<String, Object> data) {
        // With no callback the result is silently dropped.
        if (this.callback != null) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, data);
                }
            });
        }
    }

    public void showError(String errorTip) {
        if (activity != null) {
            activity.showErrorTip(errorTip);
        }
    }

    public void dismissLoading() {
        if (activity != null) {
            activity.dismissLoading();
        }
    }


    /**
     * Builds the following strategy and runs it, or reports a final result.
     */
    abstract void nextStrategy();

    abstract void doStrategy();
}
