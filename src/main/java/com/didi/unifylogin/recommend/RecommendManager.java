/*
 * Starts the recommendation chain for an activity and holds the callback that receives one of the
 * three RESULT codes.
 */
package com.didi.unifylogin.recommend;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public class RecommendManager {

    public static final int RESULT_NONE = 0;
    public static final int RESULT_ONE_KEY = 1;
    public static final int RESULT_THIRD_PARTY = 2;

    /**
     * Milliseconds the one-key strategies wait for an in-flight phone fetch before reporting
     * RESULT_NONE.
     */
    public static final int TIMEOUT_MS = 1500;
    public ResultCallback callback;

    public AbsLoginBaseActivity activity;

    public RecommendManager(AbsLoginBaseActivity activity, ResultCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public void start() {
        new NewUserRecommendStrategy(this).doStrategy();
    }

    public interface ResultCallback {
        void onResult(int resultCode, Map<String, Object> resultData);
    }
}
