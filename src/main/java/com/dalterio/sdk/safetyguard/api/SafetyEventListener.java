/*
 * Callbacks from the shield to the host app; only dialling and opening web pages must be
 * implemented, so an app may ignore image loading and dashboard dismissal.
 */
package com.dalterio.sdk.safetyguard.api;

import android.widget.ImageView;

/**
 * What the safety shield leaves to the app: dialling a number, opening a web page; and what it
 * tells it: an icon to show, the dashboard closed (nothing to do unless the app wants to).
 */
public interface SafetyEventListener {

    void onCallClick(int guardType, String phoneNumber);

    void onOpenWebView(String title, String url, int businessId);

    default void onDisplayImage(ImageView view, String url) {
    }

    default void onDismissDialog() {
    }
}
