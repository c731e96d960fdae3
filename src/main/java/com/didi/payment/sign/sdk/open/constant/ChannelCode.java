/*
 * Holds the numeric channel ids used by the sign SDK; SignManager adds sign_scene=1 to its
 * requests when the id is WECHAT_SIGN_SCENE (194).
 */
package com.didi.payment.sign.sdk.open.constant;

public class ChannelCode {
    public static final int ALIPAY_CHANNEL = 134;
    public static final int WECHAT_CHANNEL = 133;
    public static final int WECHAT_SIGN_SCENE = 194;
    public static final int NETBANK_CHANNEL = 408;
    public static final int UNIONPAY_CHANNEL = 183;


    /**
     * True only for the five constants above; any other id, such as 0, returns false.
     */
    public static boolean isKnownChannel(int channelId) {
        return channelId == ALIPAY_CHANNEL || channelId == WECHAT_CHANNEL || channelId == UNIONPAY_CHANNEL || channelId == NETBANK_CHANNEL || channelId == WECHAT_SIGN_SCENE;
    }
}
