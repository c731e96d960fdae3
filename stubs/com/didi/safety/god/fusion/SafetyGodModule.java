/*
 * Stand-in for the safety SDK's web-page module (com.didi.safety.god.fusion): card scanning. No
 * camera scans here; a page's scan request waits for the result the run or a test hands in
 * (BaseHybridModule.complete).
 */
package com.didi.safety.god.fusion;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public class SafetyGodModule extends BaseHybridModule {

    public void openCardOcr(JSONObject param, CallbackFunction callback) {
        await(callback);
    }

    public void openCardOcr2(JSONObject param, CallbackFunction callback) {
        await(callback);
    }
}
