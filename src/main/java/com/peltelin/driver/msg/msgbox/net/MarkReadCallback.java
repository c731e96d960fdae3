/*
 * Sends a mark-read request for one message id, with the session token, and serves as its own
 * network callback. On success the response is cast to BaseNetResponse and passed to onResult,
 * which is empty here, as is onFailure, so a subclass must override onResult to use the result.
 */
package com.peltelin.driver.msg.msgbox.net;

import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.NetCallback;

/**
 * 标记消息已经读取
 */

public class MarkReadCallback implements NetCallback {

    @Override
    public void onSuccess(String s, Object o) {
        onResult(s, (BaseNetResponse) o);
    }

    @Override
    public void onFailure(String s, BaseNetResponse baseNetResponse) {

    }

    public void markRead(String msgId) {

        NetRequest request = new NetRequest.Builder()
                .setPath("dReadMessage/index")
                .token(SessionManager.getInstance().getToken())
                .needLogin(true)
                .addParam("msg_id", msgId)
                .build();
        NetClient.getInstance().sendRequest(request, this);
    }

    public void onResult(String s, BaseNetResponse baseNetResponse) {

    }
}
