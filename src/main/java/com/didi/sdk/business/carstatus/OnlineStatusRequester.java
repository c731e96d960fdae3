/*
 * Sends the online status query and update requests through NetClient, each built and sent on a
 * background thread through ThreadUtils, so the public methods return at once. Every request
 * carries the thread type chosen at construction. The public constructor uses ThreadType.MAIN, and
 * the package-private one lets callers pick another type.
 */
package com.didi.sdk.business.carstatus;

import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

class OnlineStatusRequester {

    /**
     * Handed to each request builder; fixed for the life of the object.
     */
    private final ThreadType threadType;

    public OnlineStatusRequester() {
        this(ThreadType.MAIN);
    }

    OnlineStatusRequester(ThreadType type) {
        this.threadType = type;
    }

    public void queryStatus(NetCallback<OnlineStateServiceProvider.GetOnlineStatusResponse> callback) {
        // Goes straight to the background query; the callback receives whatever NetClient delivers
        // for dGetOnlineStatus/index.
        this.queryStatusAsync(callback);
    }

    public void setStatus(@CarStatusManager.OffSource int offFrom,
                          @CarStatusManager.OnSource int onFrom,
                          boolean enabled,
                          @OnlineStateServiceProvider.CategoryType int category,
                          @OnlineStateServiceProvider.SceneType int scene,
                          boolean strict,
                          NetCallback<OnlineStateServiceProvider.SetOnlineStatusResponse> callback) {
        // Only offFrom and the callback are passed on to the background send.
        this.setStatusAsync(offFrom, callback);
    }

    private void doQueryStatus(NetCallback callback) {
        NetRequest.Builder builder = new NetRequest.Builder()
                .url("dGetOnlineStatus/index")
                .threadType(this.threadType);
        NetClient.getInstance().sendRequest(builder.build(), callback);
    }

    private void queryStatusAsync(NetCallback<OnlineStateServiceProvider.GetOnlineStatusResponse> callback) {
        // The request is built and sent inside the background task, so NetClient is not called on
        // the caller's thread.
        ThreadUtils.runInBackground(() -> OnlineStatusRequester.this.doQueryStatus(callback));
    }

    private void setStatusAsync(@CarStatusManager.OffSource int offFrom, NetCallback<OnlineStateServiceProvider.SetOnlineStatusResponse> callback) {
        ThreadUtils.runInBackground(() -> OnlineStatusRequester.this.doSetStatus(offFrom, callback));
    }

    private void doSetStatus(int offFrom, NetCallback callback) {
        NetRequest.Builder builder = new NetRequest.Builder()
                .url("dSetOnlineStatus/index")
                .param("online_status", Integer.valueOf(offFrom))
                .threadType(this.threadType);
        NetClient.getInstance().sendRequest(builder.build(), callback);
    }
}
