/*
 * Recommends third-party login when the channel last used for third-party login is still
 * registered, enabled and supported. Otherwise it hands over to OneKeyRecommendStrategy. It runs
 * synchronously and reports RESULT_THIRD_PARTY through the shared callback.
 */
package com.didi.unifylogin.recommend;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

class CacheRecommendStrategy extends RecommendStrategy {


    private static final String TAG = "CacheRecommendStrategy";

    public CacheRecommendStrategy(RecommendManager recommendManager) {
        super(recommendManager);
    }

    @Override
    void doStrategy() {
        String lastThirdLoginChannel = LoginStore.getInstance().getLastThirdLoginChannel();
        LoginLog.log(TAG+"doStrategy ");
        // An empty stored channel or no registered logins skips the search.
        if (!TextUtils.isEmpty(lastThirdLoginChannel) && ThirdPartyLoginManager.getThirdPartyLogins() != null) {
            LoginLog.log(TAG+"doStrategy lastThirdLoginChannel is NoEmpty");
            for (ThirdPartyLoginBase loginChannel : ThirdPartyLoginManager.getThirdPartyLogins()) {
                // The first entry whose channel matches and that is both enabled and supported
                // wins, and the return stops the chain there.
                if (loginChannel.getChannel().equals(lastThirdLoginChannel)) {
                    if (!loginChannel.isDisabled()) {
                        if (loginChannel.isSupported()) {
                            LoginLog.log(TAG+"doStrategy third part");
                            notifyResult(RecommendManager.RESULT_THIRD_PARTY);
                            return;
                        }
                    }
                }
            }
        }
        nextStrategy();
    }

    @Override
    void nextStrategy() {
        // The new strategy takes the same manager, so it shares the callback and activity.
        new OneKeyRecommendStrategy(manager).doStrategy();
    }


}
