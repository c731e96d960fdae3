/*
 * Stand-in for the GreatWall verification SDK's web-page module (com.didi.greatwall.business):
 * the camera-recorded check. No camera records here; a page's request waits for the result the
 * run or a test hands in (BaseHybridModule.complete).
 */
package com.didi.greatwall.business;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public class GreatWallModule extends BaseHybridModule {

    public void brick(JSONObject param, CallbackFunction callback) {
        await(callback);
    }
}
