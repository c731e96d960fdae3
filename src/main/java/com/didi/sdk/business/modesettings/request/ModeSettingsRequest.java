/*
 * Makes two asynchronous calls through the shared NetClient, each answering the given callback
 * with a ListenModeResponse: fetchConfig reads the settings, and saveConfig posts the changed
 * model back.
 */
package com.didi.sdk.business.modesettings.request;

import com.didi.sdk.business.modesettings.ListenModeParamUtils;
import com.didi.sdk.business.modesettings.ModeSettingsConstants;
import com.didi.sdk.business.modesettings.model.ListenModeResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.core.NetRequestType;

import java.util.Map;

/**
 * Asks the app's server for the listening-mode settings and saves the driver's choice.
 */
public class ModeSettingsRequest {

    public void fetchConfig(NetCallback<ListenModeResponse> callback) {
        NetClient.getInstance().sendRequest(new NetRequest.Builder()
                .setPath(ModeSettingsConstants.getGetApiName()).build(), callback);
    }

    @SuppressWarnings("unchecked")
    public void saveConfig(ListenModeResponse model, boolean confirm, NetCallback<ListenModeResponse> callback) {
        // The confirm flag goes into the built parameters; when they come back null, the POST is
        // sent with no parameters set.
        Map<String, Object> params = ListenModeParamUtils.buildParams(model, confirm);
        // Paths come from ModeSettingsConstants, so both calls follow whatever names it returns.
        NetRequest.Builder builder = new NetRequest.Builder().setPath(ModeSettingsConstants.getSetApiName())
                .setRequestType(NetRequestType.POST);
        if (params != null) {
            builder.params(params);
        }
        NetClient.getInstance().sendRequest(builder.build(), callback);
    }
}
