/*
 * Offers one-key phone login as a third-party login entry that moves the login view to a new state
 * instead of completing a login itself. login asks the supplied OneKeyLoginApi for the phone
 * number. On success the view switches to the one-key state. On failure, or when the API is
 * missing or unavailable, it switches to phone-number input and one-key is marked unavailable.
 * Callback state changes are posted to the UI thread, while the unavailable branch runs on the
 * caller's thread.
 */
package com.didi.unifylogin.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginApi;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.state.StateTransfer;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyPhoneLogin extends ThirdPartyLoginBase {

    private static final String LOG_TAG = "OneKeyPhoneLogin";
    /**
     * May be null; login then goes straight to phone-number input.
     */
    OneKeyLoginApi oneKeyLogin;

    LoginBaseView loginView;

    Context context;

    BasePresenter loginStore;

    public OneKeyPhoneLogin(Context context, BasePresenter loginStore, LoginBaseView loginView, OneKeyLoginApi oneKeyLogin) {
        super("");
        this.context = context;
        this.loginView = loginView;
        this.oneKeyLogin = oneKeyLogin;
        this.loginStore = loginStore;
        // Icon for this entry, stored in the field inherited from ThirdPartyLoginBase.
        this.iconRes = R.drawable.login_unify_icon_one_key_phone;
    }

    @Override
    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        if (oneKeyLogin != null && oneKeyLogin.isAvailable()) {
            oneKeyLogin.requestPhone(new OneKeyPhoneCallback() {

                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }

                @Override
                public void onGetPhoneFinish() {
                    LoginLog.log(LOG_TAG, "onGetPhoneFinish");
                }

                @Override
                public void onGetPhoneSuccess(final OneKeyPhoneModel oneKeyPhoneModel) {
                    // As in OneKeyUtils, callbacks may arrive off the main thread, so the state
                    // change is posted to the UI thread.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            StateTransfer.transform(loginView.getCurrentState(), LoginState.STATE_ONE_KEY, loginView);
                        }
                    });
                }

                @Override
                public void onGetPhoneFail(String errorMsg) {
                    LoginLog.log(LOG_TAG, " -> onGetPhoneFail:" + errorMsg);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fail callback and the unavailable branch below end in the same
                            // two steps: phone input, then one-key disabled on the view.
                            StateTransfer.transform(loginView.getCurrentState(), LoginState.STATE_INPUT_PHONE, loginView);
                            loginView.setOneKeyAvailable(false);
                        }
                    });
                }
            });
        } else {
            // No posting here: this branch runs directly on whatever thread called login.
            StateTransfer.transform(loginView.getCurrentState(), LoginState.STATE_INPUT_PHONE, loginView);
            loginView.setOneKeyAvailable(false);
        }

    }

    @Override
    public String getName() {
        // Needs the context given to the constructor to be non-null.
        return context.getString(R.string.login_unify_third_phone);
    }

    @Override
    public String getChannel() {
        // CacheRecommendStrategy compares getChannel() with the stored last third-party channel,
        // so changing this value changes which entry it matches.
        return LOG_TAG;
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }
}
