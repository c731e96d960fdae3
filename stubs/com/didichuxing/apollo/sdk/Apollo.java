/*
 * Stand-in for the Apollo SDK's entry point (com.didichuxing.apollo.sdk.Apollo). It fetches
 * nothing: toggles and configs answer from the table that a run or a test sets through
 * ApolloSdk.setToggle; there is no server to connect to, and a refresh only gathers the request
 * parameters through the app's request handler.
 */
package com.didichuxing.apollo.sdk;

import android.content.Context;

import com.didichuxing.apollo.sdk.net.RequestHandler;
import com.didichuxing.apollo.sdk.net.RequestParams;

public final class Apollo {

    private static RequestHandler requestHandler;

    private Apollo() {
    }

    public static void init(Context appContext) {
    }

    public static void setServerUrl(String url) {
    }

    public static void setRequestHandler(RequestHandler handler) {
        requestHandler = handler;
    }

    /**
     * The parameters the next toggle request would carry.
     */
    public static RequestParams refresh() {
        RequestParams params = new RequestParams();
        if (requestHandler != null) {
            requestHandler.handleRequestParams(params);
        }
        return params;
    }

    public static ApolloToggle getToggle(String name) {
        return ApolloSdk.getToggle(name);
    }

    /**
     * A toggle nobody set answers with the caller's default.
     */
    public static ApolloToggle getToggle(String name, boolean defaultValue) {
        ApolloToggle toggle = ApolloSdk.find(name);
        return toggle != null ? toggle : new ApolloToggle(defaultValue, null);
    }

    /**
     * The config of this name: the parameters set with its toggle, or null when none were set.
     */
    public static ApolloConfig getConfig(String name) {
        ApolloToggle toggle = ApolloSdk.find(name);
        return toggle == null || toggle.getExperiment() == null ? null
                : new ApolloConfig(toggle.getExperiment().getParams());
    }

    public static ApolloConfig getConfig(String name, boolean forceRemote) {
        return getConfig(name);
    }
}
