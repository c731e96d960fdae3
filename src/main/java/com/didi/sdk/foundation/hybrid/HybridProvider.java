/*
 * Declares the native handlers that a hybrid page's bridge calls reach. Each gets the container
 * hosting the page, which gives access to its activity and web view, and the CallbackFunction
 * through which the implementation answers. All but detectOrderLimit also get the call's JSON
 * parameters.
 */
package com.didi.sdk.foundation.hybrid;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.foundation.hybrid.view.HybridContainer;

import org.json.JSONObject;

/**
 * The app's answers to the web pages' bridge calls: each reply goes to the page's callback.
 */
public interface HybridProvider {

    void openCardOcr(HybridContainer container, JSONObject param, CallbackFunction callback);

    void openCardOcr7(HybridContainer container, JSONObject param, CallbackFunction callback);

    void openCameraRecord(HybridContainer container, JSONObject param, CallbackFunction callback);

    void skinColorTheme(HybridContainer container, JSONObject param, CallbackFunction callback);

    /**
     * The only handler with no JSON parameter; it works from the container and the callback alone.
     */
    void detectOrderLimit(HybridContainer container, CallbackFunction callback);

    void detectDriverCert(HybridContainer container, JSONObject param, CallbackFunction callback);

    void collectWifiInfo(HybridContainer container, JSONObject param, CallbackFunction callback);

    void getDeviceInfo(HybridContainer container, JSONObject param, CallbackFunction callback);

    void commonInterruptResultCallback(HybridContainer container, JSONObject param, CallbackFunction callback);
}
