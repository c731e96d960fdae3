/*
 * Sends analytics events through OmegaSDK; track and trackWithParams add the passenger and city
 * from the common params, while trackBindError sends only the error message.
 */
package com.didi.payment.sign.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class SignTracker {
    public static void track(Context context, String eventId) {
        trackWithParams(context, eventId, new HashMap());
    }

    public static void trackWithParams(Context context, String eventId, Map<String, Object> params) {
        Map commonParams = PayParamUtil.getCommonParams(context);
        // The caller's map is changed in place, and any passenger_id or city_id already in it is
        // overwritten with the common "uid" and "city_id" values.
        params.put("passenger_id", commonParams.get("uid"));
        params.put("city_id", commonParams.get("city_id"));
        OmegaSDK.trackEvent(eventId, params);
    }

    /**
     * Channels 133 and 194 log WECHAT_BIND_ERROR and 134 logs ALIPAY_BIND_ERROR; any other id,
     * such as 408, leaves eventId null, so nothing is sent.
     */
    public static void trackBindError(int channelId, String msg) {
        String eventId;
        if (channelId == 133) {
            eventId = SignConstants.EventKeys.WECHAT_BIND_ERROR;
        } else if (channelId == 134) {
            eventId = SignConstants.EventKeys.ALIPAY_BIND_ERROR;
        } else if (channelId != 194) {
            eventId = null;
        } else {
            eventId = SignConstants.EventKeys.WECHAT_BIND_ERROR;
        }
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("errMsg", msg);
            OmegaSDK.trackEvent(eventId, "", params);
        }
    }
}
