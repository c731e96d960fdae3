/*
 * Static helpers that look up the one-key login API through ThirdPartyLoginManager on every call,
 * and return null, an empty string or do nothing when no API is registered. startOneKeyLogin
 * requests the phone and, on the UI thread, hides loading and then either moves the view to the
 * one-key state or shows a fixed error text. The getters expose the API's phone model, its number,
 * the OneKey object and the channel name. isOneKeyChannel recognises two literal channel names. A
 * process-wide retry counter lives in a static field with get, set and increment accessors.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginApi;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.state.StateTransfer;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyUtils {

    /**
     * Static, so one count is shared by every caller in the process; it starts at 0 and only
     * setRetryCount and incrementRetryCount change it.
     */
    private static int retryCount = 0;

    public static void startOneKeyLogin(final LoginBaseView loginView, final Context context) {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        // With no API registered nothing is requested and no callback runs.
        if (oneKeyLogin != null) {
            oneKeyLogin.requestPhone(new OneKeyPhoneCallback() {
                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }

                @Override
                public void onGetPhoneFinish() {
                }

                @Override
                public void onGetPhoneSuccess(final OneKeyPhoneModel oneKeyPhoneModel) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Loading is hidden on both outcomes before the view changes.
                            loginView.hideLoading();
                            StateTransfer.transform(loginView.getCurrentState(), LoginState.STATE_ONE_KEY, loginView);
                        }
                    });
                }

                @Override
                public void onGetPhoneFail(final String errorMsg) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loginView.hideLoading();
                            // The errorMsg from the API is not shown; this branch always displays
                            // the same resource text.
                            loginView.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                        }
                    });
                }
            });

        }
    }

    public static OneKeyPhoneModel getPhoneModel() {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getPhoneModel();
        }
        return null;
    }

    public static String getPhoneNumber() {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        // A null model gives null rather than an exception; the model is fetched again on the next
        // line.
        if (oneKeyLogin != null && oneKeyLogin.getPhoneModel() != null) {
            OneKeyPhoneModel oneKeyPhoneModel = oneKeyLogin.getPhoneModel();
            return oneKeyPhoneModel.getPhone();
        }
        return null;
    }

    public static boolean hasPhoneNumber() {
        // True only for a non-null, non-empty number; a missing API, a null model and an empty
        // phone all give false.
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    public static void addPhoneCallback(OneKeyPhoneCallback callback) {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null && callback != null) {
            oneKeyLogin.addPhoneCallback(callback);
        }
    }

    public static OneKey getOneKey() {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getOneKey();
        }
        return null;
    }

    public static String getChannelName() {
        OneKeyLoginApi oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getChannelName();
        }
        // Gives an empty string, not null, when no API is registered.
        return "";
    }

    public static boolean isOneKeyChannel(String thirdChannel) {
        // Exact, case-sensitive match on two names; null or any other name gives false.
        if ("oneKeyAli".equals(thirdChannel)
                || "oneKeyCL".equals(thirdChannel)) {
            return true;
        }
        return false;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        OneKeyUtils.retryCount = retryCount;
    }

    /**
     * No upper bound is applied; setRetryCount(0) starts the count over.
     */
    public static void incrementRetryCount() {
        retryCount += 1;
    }
}
