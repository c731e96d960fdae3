package com.dalterio.sdk.safetyguard.business;

/**
 * The safety shield's view contract.
 */
public interface SafetyGuardViewInterface {

    /**
     * What the shield shows: its title, its icon, and the icon's tint (-1: none).
     */
    final class ViewModel {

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
