/*
 * Reacts to DMC push type 90001 by starting or stopping recording for the order being served. A
 * message is acted on only when its order id matches the serving status's order id; status 0 stops
 * recording and status 1 starts it.
 */
package com.didi.sdk.business.audiorecorder.push;

import com.didi.sdk.business.api.push.DmcDiPushListener;
import com.didi.sdk.business.api.dmc.message.DmcMessage;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.push.model.RecordMsg;
import com.didi.sdk.tools.utils.StringUtils;
import com.didichuxing.foundation.spi.annotation.Register;

@Register(DmcDiPushListener.class)
public class RecordMsgReceiver implements DmcDiPushListener<RecordMsg> {

    private static final int DRIVER_AUDIO_STATUS_STOPPED = 0;
    private static final int DRIVER_AUDIO_STATUS_STARTED = 1;

    @Override
    public void onReceived(DmcMessage<RecordMsg> dmcMessage) throws Throwable {
        if (dmcMessage.body != null) {
            RecordMsg msg = dmcMessage.body;
            ServingStatus servingStatus = OrderServingService.getInstance().getServingInfo().getStatus();
            // Without a serving status there is no order id to match, so the message is dropped.
            if (servingStatus == null) {
                return;
            }
            if (StringUtils.equals(msg.orderId, servingStatus.getOrderId())) {
                // Any driver_audio_status other than 0 or 1 matches neither branch and is ignored.
                if (msg.driver_audio_status == DRIVER_AUDIO_STATUS_STOPPED) {
                    AudioRecordHelper.getInstance().onServingStopped();
                }
                if (msg.driver_audio_status == DRIVER_AUDIO_STATUS_STARTED) {
                    AudioRecordHelper.getInstance().startRecording();
                }
            }
        }
    }

    @Override
    public int[] getTargetMsgTypes() {
        return new int[]{90001};
    }

}
