/*
 * Entry point of the recommendation chain. A phone that is not new is passed to
 * CacheRecommendStrategy. For a new phone only one-key is considered: RESULT_NONE if the API is
 * missing or not set to auto one-key, RESULT_ONE_KEY if the phone was already fetched, otherwise
 * it waits for an in-flight fetch. While waiting, a Timer and the API's finish callback race;
 * timedOut lets the finish callback stay silent once the timer has reported.
 */
package com.didi.unifylogin.recommend;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginApi;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

import java.util.Timer;
import java.util.TimerTask;

class NewUserRecommendStrategy extends RecommendStrategy {

    private static final String TAG = "NewUserRecommendStrateg";

    /**
     * Written on the Timer thread and read in onGetPhoneFinish; a fresh strategy object is built
     * per run, so it starts false.
     */
    private boolean timedOut = false;

    public NewUserRecommendStrategy(RecommendManager recommendManager) {
        super(recommendManager);
    }

    @Override
    void doStrategy() {
        if (!LoginStore.getInstance().isNewPhone()) {
            LoginLog.log(TAG+" isNewPhone:" + LoginStore.getInstance().isNewPhone()+" do nextStrategy");
            nextStrategy();
            return;
        }

        final OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin == null || !oneKeyLogin.isAutoToOneKey()) {
            LoginLog.log(TAG+" "+"isNewPhone:oneKeyLogin == null || !oneKeyLogin.isAutoToOneKey()");
            // For a new phone the chain ends here; the cache strategy is not tried.
            notifyResult(RecommendManager.RESULT_NONE);
            return;
        }

        if (oneKeyLogin.isPreGetPhone()) {
            LoginLog.log(TAG+" "+"oneKeyLogin.isPreGetPhone() success");
            notifyResult(RecommendManager.RESULT_ONE_KEY);
            return;
        }
        LoginLog.log(TAG+" isPreGetPhone:"+ oneKeyLogin.isPreGetPhone());
        if (oneKeyLogin.isPreGettingPhone()) {
            LoginLog.log(TAG+" isPreGettingPhone");
            // Give up on the one-key recommendation if the phone is not ready in time
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    LoginLog.log(TAG+" NewUserRecommendStrategy preGetPhone timeout");
                    notifyResult(RecommendManager.RESULT_NONE);
                    // Set after RESULT_NONE is posted; a later onGetPhoneFinish sees it and
                    // reports nothing more.
                    timedOut = true;
                }
            };
            LoginLog.log(TAG+" "+"isGetting phone");
            final Timer timer = new Timer();
            // Example with TIMEOUT_MS 1500: a fetch finishing at 800 ms cancels the timer and
            // reports by isPreGetPhone; one finishing at 2000 ms finds timedOut true and adds
            // nothing.
            timer.schedule(task, RecommendManager.TIMEOUT_MS);
            LoginLog.log(TAG+" "+"isGettingPhone");
            oneKeyLogin.addGettingPhoneCallback(new OneKeyPhoneCallback() {

                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                }

                @Override
                public void onGetPhoneFail(String errorMsg) {
                }

                @Override
                public void onGetPhoneFinish() {
                    if (!timedOut) {
                        // Cancelling drops the still-pending timeout task.
                        timer.cancel();

                        int result;
                        if (oneKeyLogin.isPreGetPhone()) {
                            result = RecommendManager.RESULT_ONE_KEY;
                        } else {
                            result = RecommendManager.RESULT_NONE;
                        }
                        LoginLog.log(TAG+" "+"isGettingPhone " + (result == RecommendManager.RESULT_ONE_KEY));
                        notifyResult(result);
                        // Removes the getting-phone callbacks registered on the API once the
                        // result is posted.
                        oneKeyLogin.removeGettingPhoneCallbacks();
                    }
                }
            });
        } else {
            // Neither fetched nor being fetched, so no phone will arrive and nothing is
            // recommended.
            notifyResult(RecommendManager.RESULT_NONE);
        }
    }

    @Override
    void nextStrategy() {
        new CacheRecommendStrategy(manager).doStrategy();
    }




}
