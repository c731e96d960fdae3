/*
 * Builds a POST request for an extra-window resource, describing the driver, device, screen and
 * network, and sends it through the shared network client from a background task. The caller picks
 * the resource by name and gets the outcome through a callback typed for AdResponse. SplashFetcher
 * is one such caller, asking for the start-page slot.
 */
package com.peltelin.driver.splash.api;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverInfoService;
import com.didi.sdk.business.api.NetworkMonitor;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didi.sdk.tools.utils.ScreenUtil;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.splash.model.AdResponse;
import com.peltelin.driver.util.DeviceUtil;

public class AdFetcher {
    /**
     * Returns at once. Every parameter is read inside the background task, so the values reflect
     * the moment the task runs, not the moment of the call.
     */
    public void fetchAd(final String resourceName, final NetCallback<AdResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // send_time converts server seconds to milliseconds. The 1000L literal makes the
                // product a long, so 2,000,000,000 seconds becomes 2,000,000,000,000 without int
                // overflow.
                NetRequest request = new NetRequest.Builder()
                        .setPath("dGetExtraWindowInfo/index")
                        .setRequestType(NetRequestType.POST)
                        .addParam("resource_name", resourceName)
                        .addParam("business_id", AppConfigProvider.getInstance().getBizType())
                        .addParam("coop_mode", DriverInfoService.getInstance().getCoopMode())
                        .addParam("phone", DriverInfoService.getInstance().getPhone())
                        .addParam("ip", DeviceUtil.getIp(ContextProviderService.getInstance().getContext()))
                        .addParam("width", ScreenUtil.Companion.getWindowWidth())
                        .addParam("height", ScreenUtil.Companion.getWindowHeight())
                        .addParam("networkType", NetworkMonitor.getInstance().getNetworkType())
                        .addParam("send_time", ConfigManager.getInstance().getUserInfo().getServerTimeInSeconds() * 1000L)
                        .addParam("car_type", DriverInfoService.getInstance().getCarLevel())
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }
}
