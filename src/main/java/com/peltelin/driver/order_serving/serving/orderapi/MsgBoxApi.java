/*
 * Requests the scene message for an order from dGetSceneMsg/index and hands the MsgBoxData reply
 * to the caller's callback. Building and sending the request both happen inside a task given to
 * ThreadUtils.runInBackground.
 */
package com.peltelin.driver.order_serving.serving.orderapi;

import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.peltelin.driver.order_serving.serving.model.MsgBoxData;

public class MsgBoxApi {
    /**
     * Set on every request built here; the public constructor picks ThreadType.MAIN.
     */
    private final ThreadType threadType;
    public MsgBoxApi(){
        this(ThreadType.MAIN);
    }

    /**
     * Package-private, so only code in this package can choose another ThreadType.
     */
    MsgBoxApi(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * type and orderId are sent as the type and oid params.
     */
    public void getSceneMsg(final int type, final String orderId, final NetCallback<MsgBoxData> netCallback){
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dGetSceneMsg/index")
                        .threadType(threadType)
                        .param("oid", orderId)
                        .param("type", type)
                        .build();
                NetClient.getInstance().sendRequest(request, netCallback);
            }
        });
    }
}
