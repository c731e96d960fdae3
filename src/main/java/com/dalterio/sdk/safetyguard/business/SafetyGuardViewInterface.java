/*
 * Groups the contracts between the shield view, its presenter and its display model as nested
 * types.
 */
package com.dalterio.sdk.safetyguard.business;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;

/**
 * The safety shield's view contract.
 */
public interface SafetyGuardViewInterface {

    /**
     * The shield as its presenter sees it: where the dashboard gets the scene and the app's
     * listener from.
     */
    interface View {

        /**
         * This side only reads; the app sets the values through SafetyGuardView's own setters.
         */
        ISceneParameters getParametersCallback();

        SafetyEventListener getSceneEventListener();
    }

    /**
     * Opens and closes the shield's dashboard.
     */
    interface Presenter {

        boolean openDashboard();

        void dismissWindow();

        void dragStart();

        void dragEnd();

        void attached(SafetyGuardView safetyGuardView);

        void detached();
    }

    /**
     * What the shield shows: its title, its icon, and the icon's tint (-1: none).
     */
    final class ViewModel {

        /**
         * The fields are final, so changing the shield's look requires a new instance.
         */
        public final String content;
        public final int icon;
        public final int tintColor;

        public ViewModel(String content, int icon, int tintColor) {
            this.content = content;
            this.icon = icon;
            this.tintColor = tintColor;
        }
    }
}
