/*
 * Registers as the ApolloService provider and forwards each call to Apollo. init sets up the
 * client with the application context, server address and request handler, and each getter wraps
 * Apollo's toggle lookup in a Toggle or Config.
 */
package com.didi.sdk.foundation.apollo;

import android.content.Context;

import com.didi.sdk.business.api.ApolloService;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(ApolloService.class)
public class ApolloServiceImpl implements ApolloService {

    public ApolloServiceImpl() {

    }

    @Override
    public void init(Context context) {
        // getApplicationContext lets callers pass any Context, such as an activity, without the
        // activity itself being handed to Apollo.
        Apollo.init(context.getApplicationContext());
        Apollo.setServerUrl("https://config.service.example/");
        Apollo.setRequestHandler(ToggleConstants.getReqHandler());
    }

    @Override
    public Toggle getToggle(String key) {
        return new Toggle(Apollo.getToggle(key));
    }

    @Override
    public Toggle getToggle(String key, boolean defVal) {
        return new Toggle(Apollo.getToggle(key, defVal));
    }

    @Override
    public Config getConfig(String app, Listener listener) {
        return new Config(Apollo.getToggle(app), listener);
    }

    @Override
    public Config getConfig(String app, boolean hitCache, Listener listener) {
        return new Config(Apollo.getToggle(app, hitCache), listener);
    }

}
