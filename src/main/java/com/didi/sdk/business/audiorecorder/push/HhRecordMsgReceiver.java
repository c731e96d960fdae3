/*
 * Handles DMC push messages of types 15000 and 16000 for recording, gated by a remote toggle; when
 * the toggle is off, every message is dropped with a log line. For type 15000, if the experiment's
 * upload parameter is 1, the recorder's upload-now flag is set and at once cleared. For type
 * 16000, if the cycle parameter is 1, the handler finds the first command with code 1006 and reads
 * the JSON "event" from its data. That event either starts recording or takes the same stop path
 * as when serving ends.
 */
package com.didi.sdk.business.audiorecorder.push;

import com.didi.sdk.business.api.push.DmcDiPushListener;
import com.didi.sdk.business.api.dmc.message.DmcMessage;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.push.model.HhRecordMsg;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.tools.utils.StringUtils;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.foundation.spi.annotation.Register;

import org.json.JSONException;
import org.json.JSONObject;

@Register(DmcDiPushListener.class)
public class HhRecordMsgReceiver implements DmcDiPushListener<HhRecordMsg> {

    private static final String CUT_IMMEDIATELY_TOGGLE = "DiDriver_RecordingCutImmediately_Toggle";

    private static final long CUT_COMMAND = 1006;
    private static final String IS_RECORD_CYCLE = "is_recordCycle";
    private static final String IS_UPLOAD_NOW = "is_uploadNow";

    @Override
    public int[] getTargetMsgTypes() {
        return new int[]{15000, 16000};
    }

    @Override
    public void onReceived(DmcMessage<HhRecordMsg> dmcMessage) throws Throwable {
        ApolloToggle toggle = ApolloSdk.getToggle(CUT_IMMEDIATELY_TOGGLE);
        if (!toggle.isEnabled()) {
            RecordLogger.log("取消处理鸿鹄DMC录音相关Push消息（开关已关闭）");
            return;
        }

        int msgId = dmcMessage.id;
        switch (msgId) {
            case 15000: {
                if (toggle.getExperiment().getParam(IS_UPLOAD_NOW, 0) == 1) {
                    RecordLogger.log("AudioPushUtil","receiver upload audio push");
                    AudioRecordHelper.getInstance().getRecorder().markUploadNow();
                    // The flag is cleared right after being set, so it stays set only between
                    // these two calls.
                    AudioRecordHelper.getInstance().getRecorder().clearUploadNow();
                }
                break;
            }
            case 16000: {
                //未开启切片
                if (toggle.getExperiment().getParam(IS_RECORD_CYCLE, 0) != 1) {
                    // A missing parameter defaults to 0, so the slicing path stays off unless the
                    // experiment sets it to exactly 1.
                    break;
                }
                if (dmcMessage.body != null) {
                    if (dmcMessage.body.commands != null) {
                        for (HhRecordMsg.Command command : dmcMessage.body.commands) {
                            // 处理切片指令
                            if (command.command == CUT_COMMAND) {
                                handleEvent(command.data);
                                // Only the first command with code 1006 is acted on; later
                                // matching commands in the same message are ignored.
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * 解析指令数据中的event，开始或停止录音.
     *
     * @param dataJson {@link com.didi.sdk.business.audiorecorder.push.model.HhRecordMsg.Command#data}
     */
    private static void handleEvent(String dataJson) {
        // Null or empty command data does nothing.
        if (StringUtils.isEmpty(dataJson)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            // 0:invalid 1:start  2:stop
            int event = jsonObject.optInt("event", 0);
            // Any value other than 1 or 2, including a missing "event" key read as 0, falls
            // through without action.
            switch (event) {
                case 1:
                    AudioRecordHelper.getInstance().startRecording();
                    break;
                case 2:
                    AudioRecordHelper.getInstance().onServingStopped();
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed, so a bad command does not throw out of
            // onReceived.
            RecordLogger.log("处理鸿鹄DMC录音相关Push消息异常. ", e);
        }
    }

}
