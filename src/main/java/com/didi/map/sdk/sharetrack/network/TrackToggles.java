/*
 * Looks each remote-config toggle up again on every call, with no caching here, and returns its
 * switch state or a parameter from it.
 */
package com.didi.map.sdk.sharetrack.network;

import com.didichuxing.apollo.sdk.eightyoneqdbreb;
import com.didichuxing.apollo.sdk.eightyoneqkkoiyv_2;

public class TrackToggles {

    private static final String UPLOAD_DRIVER_STATUS_PUSH_TOGGLE = "android_upload_driver_status_use_push";

    private static final String ANCHOR_POINT_UPLOAD_TOGGLE = "driver_android_anchorpoint_upload_toggle"; //锚点上报开关

    private static final String NAVI_START_VOICE_TOGGLE = "navi_start_voice_new";

    public static boolean isAnchorPointUploadEnabled() {
        return eightyoneqkkoiyv_2.eightyoneqkkoiyv(ANCHOR_POINT_UPLOAD_TOGGLE).eightyonefukxue();
    }

    //判断是否使用 PUSH 通道上报轨迹
    public static boolean isDriverStatusPushEnabled() {
        return eightyoneqkkoiyv_2.eightyoneqkkoiyv(UPLOAD_DRIVER_STATUS_PUSH_TOGGLE).eightyonefukxue();
    }

    public static int getNavVersion() {
        return com.didi.common.eightyonefukxue.eightyoneqkkoiyv_2.getNavApiVersion();
    }

    public static boolean isNaviVoiceNewEnabled() {
        return eightyoneqkkoiyv_2.eightyoneqkkoiyv(NAVI_START_VOICE_TOGGLE).eightyonefukxue();
    }

    /**
     * Returns 0 when eightyonefukxue() is false and also when it is true but carries no "speak"
     * value.
     */
    public static int getNaviVoiceSpeak() {
        eightyoneqdbreb toggle = eightyoneqkkoiyv_2.eightyoneqkkoiyv(NAVI_START_VOICE_TOGGLE);
        if (toggle.eightyonefukxue()) {
            return (int) toggle.eightyoneczfht().eightyoneqkkoiyv("speak", 0);
        }
        return 0;
    }

    public static int getNaviVoiceTimeout() {
        eightyoneqdbreb toggle = eightyoneqkkoiyv_2.eightyoneqkkoiyv(NAVI_START_VOICE_TOGGLE);
        if (toggle.eightyonefukxue()) {
            // 10 * 60 * 1000 is 600000, ten minutes counted in milliseconds; the same value is
            // returned when eightyonefukxue() is false.
            int timeout = (int) toggle.eightyoneczfht().eightyoneqkkoiyv("timeout", 10 * 60 * 1000);
            return timeout;
        }
        return 10 * 60 * 1000;
    }
}
