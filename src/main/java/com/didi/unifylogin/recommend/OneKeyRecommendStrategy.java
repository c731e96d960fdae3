/*
 * Last strategy of the chain, reached from CacheRecommendStrategy. It recommends one-key when the
 * API already holds a model with a non-empty phone. If a fetch is in flight, it waits up to
 * TIMEOUT_MS, using the same Timer-against-finish-callback race as NewUserRecommendStrategy with a
 * timedOut flag shared by both threads. A missing API or no fetch in progress ends in RESULT_NONE.
 */
package com.didi.unifylogin.recommend;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginApi;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.utils.LoginLog;

import java.util.Timer;
import java.util.TimerTask;

class OneKeyRecommendStrategy extends RecommendStrategy {

    private static final String TAG = "OneKeyRecommendStrategy";

    private boolean timedOut = false;

    public OneKeyRecommendStrategy(RecommendManager recommendManager) {
        super(recommendManager);
    }

    @Override
    void doStrategy() {
        LoginLog.log(TAG+" "+"doStrategy");
        final OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin == null) {
            LoginLog.log(TAG+"->oneKeyLogin is null");
            nextStrategy();
            return;
        }

        OneKeyPhoneModel pm = oneKeyLogin.getPhoneModel();
        // Checks the phone string itself, so a model with an empty phone falls through to the
        // fetching check.
        if (pm != null && !TextUtils.isEmpty(pm.getPhone())) {
            LoginLog.log(TAG+"->has pre phone");
            notifyResult(RecommendManager.RESULT_ONE_KEY);
            return;
        }

        if (oneKeyLogin.isPreGettingPhone()) {
            LoginLog.log(TAG+"->isGettingPhone");
            // Give up on the one-key recommendation if the phone is not ready in time
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    LoginLog.log(TAG+"->getting phone timeout");
                    notifyResult(RecommendManager.RESULT_NONE);
                    // Set after RESULT_NONE is posted; onGetPhoneFinish then skips its own result.
                    timedOut = true;
                }
            };
            final Timer timer = new Timer();
            timer.schedule(task, RecommendManager.TIMEOUT_MS);

            oneKeyLogin.addGettingPhoneCallback(new OneKeyPhoneCallback() {

                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                }

                @Override
                public void onGetPhoneFail(String s) {

                }

                @Override
                public void onGetPhoneFinish() {
                    if (!timedOut) {
                        timer.cancel();
                        int result;
                        // The success and fail callbacks are empty, so the result rests only on
                        // isPreGetPhone once the fetch ends.
                        if (oneKeyLogin.isPreGetPhone()) {
                            result = RecommendManager.RESULT_ONE_KEY;
                        } else {
                            result = RecommendManager.RESULT_NONE;
                        }
                        LoginLog.log("isGettingPhone " + (result == RecommendManager.RESULT_ONE_KEY));
                        notifyResult(result);
                        oneKeyLogin.removeGettingPhoneCallbacks();
                    }
                }
            });
        } else {
            notifyResult(RecommendManager.RESULT_NONE);
        }
    }

    @Override
    void nextStrategy() {
        // No strategy follows, so the chain ends with RESULT_NONE.
        notifyResult(RecommendManager.RESULT_NONE);
    }


}
