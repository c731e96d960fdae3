/*
 * Gives a dashboard dialog everything it needs from the shield, including a dismiss callback that
 * reports whether the content was reloaded while shown.
 */
package com.dalterio.sdk.safetyguard.business;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;

/**
 * What a dashboard dialog gets from the shield that opened it: the scene's parameters, the app's
 * event listener and who to tell when it closes.
 */
public interface SafetyGuardViewParameters {

    ISceneParameters getParametersCallback();

    SafetyEventListener getSceneEventListener();

    OnDismissListener getOnDismissListener();

    /**
     * A single-method interface, so a lambda can serve as the dismiss callback.
     */
    interface OnDismissListener {

        /**
         * @param isAuto whether the dashboard's data was reloaded while it was open
         */
        void onDismiss(boolean isAuto);
    }
}
