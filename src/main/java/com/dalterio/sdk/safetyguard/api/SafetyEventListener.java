package com.dalterio.sdk.safetyguard.api;

/**
 * What the safety shield leaves to the app: dialling a number, opening a web page.
 */
public interface SafetyEventListener {

    void onCallClick(int guardType, String phoneNumber);

    void onOpenWebView(String title, String url, int businessId);
}
