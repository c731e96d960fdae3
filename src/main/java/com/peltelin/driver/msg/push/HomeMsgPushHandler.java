/*
 * Registered as a push listener for message type 90000. The body of each message it receives,
 * already typed as HomeMsg, goes straight to MsgHelper.handleReceived.
 */
package com.peltelin.driver.msg.push;

import com.didi.sdk.business.api.dmc.message.DmcMessage;
import com.didi.sdk.business.api.push.DmcDiPushListener;
import com.didichuxing.foundation.registry.annotation.RegisterService;
import com.peltelin.driver.msg.MsgHelper;
import com.peltelin.driver.msg.db.HomeMsg;

/**
 * 主页推送消息的处理器，通过RegisterService注册为DmcPushListener
 */
@RegisterService(value = {DmcDiPushListener.class})
public class HomeMsgPushHandler implements DmcDiPushListener<HomeMsg> {

    @Override
    public void onReceived(DmcMessage<HomeMsg> dmcMessage) {
        MsgHelper.handleReceived(dmcMessage.body);
    }

    @Override
    public int[] getTargetMsgTypes() {
        // Only types in this array reach onReceived.
        return new int[]{90000};
    }

}
