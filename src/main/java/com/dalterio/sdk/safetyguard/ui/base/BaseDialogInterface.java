/*
 * Pairs a dashboard dialog with a presenter that fetches its configuration and passes it back
 * through updateView, with a flag that marks whether the reply came from cache.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;

/**
 * A dashboard dialog and the presenter that loads its configuration.
 */
public interface BaseDialogInterface {

    interface View {

        SafetyGuardViewParameters getSafetyGuardViewParameters();

        /**
         * @param result the server's reply, null when it failed
         */
        void updateView(ApiResult result, boolean isCache);
    }

    interface Presenter {

        void getDashboardConfig();

        void destroy();
    }
}
