package com.peltelin.driver.splash.api;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.NetworkUtils;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.splash.model.AdResponse;

public class AdFetcher {
    public void fetchAd(final String resourceName, final NetCallback<AdResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Every field is read when the request is built, so login, screen and network
                // state are those at send time, not at fetchAd call time.
                NetRequest request = new NetRequest.Builder()
                        .setPath("dGetExtraWindowInfo/index")
                        .setRequestType(NetRequestType.POST)
                        .addParam("resource_name", resourceName)
                        .addParam("business_id", DriverServiceProvider.getInstance().getBusinessId())
                        .addParam("coop_mode", DriverServiceProvider.getInstance().getCoopMode())
                        .addParam("phone", DriverServiceProvider.getInstance().getPhone())
                        .addParam("ip", ActivityUtils.Network.getIpAddress(ContextProviderService.getInstance().getContext()))
                        .addParam("width", com.didi.sdk.tools.utils.ScreenUtils.getScreenWidth())
                        .addParam("height", com.didi.sdk.tools.utils.ScreenUtils.getScreenHeight())
                        .addParam("networkType", NetworkUtils.getNetworkType(ContextProviderService.getInstance().getContext()))
                        .addParam("send_time", ConfigManager.getInstance().getTimeService().getCurrentTimeSeconds() * 1000L)
                        .addParam("car_type", DriverServiceProvider.getInstance().getCarType())
                        .build();
                // The callback is passed straight to NetClient, so which thread it runs on is
                // decided there, not here.
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }
}
