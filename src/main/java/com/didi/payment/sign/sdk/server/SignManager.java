/*
 * Builds request parameter maps for signing, cancelling, polling and querying sign info, and sends
 * them through a WithholdApi instance created once in the constructor against the configured host.
 * Each request method starts from PayParamUtil.getRequestParams, adds its own keys, and passes the
 * callback straight to WithholdApi, so results reach the caller only through that callback and
 * never as a return value.
 */
package com.didi.payment.sign.sdk.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayHostUtil;
import com.didi.payment.base.utils.PayParamUtil;
import com.didi.payment.sign.sdk.open.constant.ChannelCode;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.didichuxing.foundation.rpc.eightyoneyzmefsy;

import java.util.HashMap;

public class SignManager implements SignService {

    public static final String BIND_TYPE = "bind_type";
    public static final String SIGN_SCENE_PARAM = "sign_scene";
    public static final String RETURN_URL = "return_url";
    public static final String SIGN_CHANNEL_APPID = "sign_channel_appid";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ACTION_TYPE = "action_type";
    public static final String POLLING_TIMES = "polling_times";
    /**
     * Holds the same key text as SIGN_SCENE_PARAM, so both name the one "sign_scene" entry.
     */
    public static final String SIGN_SCENE = "sign_scene";
    /**
     * Set in the constructor and not reassigned; every request method goes through it.
     */
    private WithholdApi withholdApi;
    private Context context;

    public SignManager(Context context) {
        this.context = context;
        String baseUrl = PayHostUtil.getHost(context);
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one falls
        // back to the fixed default host.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://pay.example";
        }
        withholdApi = new eightyoneyzmefsy(context).eightyoneqkkoiyv(WithholdApi.class, baseUrl);
    }

    /**
     * Each request starts from the map PayParamUtil.getRequestParams returns for the stored
     * context, and the calling method then puts its own keys into it.
     */
    private HashMap<String, Object> buildParams() {
        return PayParamUtil.getRequestParams(context);
    }

    @Override
    public void startSign(int channelId, int bindType, String appId, String returnUrl, eightyonekhowafpay.eightyoneqkkoiyv_2<SignResult> callback) {
        HashMap<String, Object> params = buildParams();
        params.put(BIND_TYPE, bindType);
        params.put(CHANNEL_ID, channelId);
        // appId and returnUrl are sent only when non-null and non-empty, so passing null or an
        // empty string leaves sign_channel_appid and return_url out of the request.
        if (!TextUtils.isEmpty(appId)) {
            params.put(SIGN_CHANNEL_APPID, appId);
        }
        if (!TextUtils.isEmpty(returnUrl)) {
            params.put(RETURN_URL, returnUrl);
        }
        // Channel 194 also gets sign_scene=1; for example startSign(194, 1, null, null, cb) sends
        // bind_type=1, channel_id=194 and sign_scene=1, with no app id and no return URL.
        if (channelId == ChannelCode.WECHAT_SIGN_SCENE) {
            params.put(SIGN_SCENE_PARAM, 1);
        }
        withholdApi.withholdSign(params, callback);
    }

    @Override
    public void cancelSign(int channelId, int action, eightyonekhowafpay.eightyoneqkkoiyv_2<SignCancelResult> callback) {
        HashMap<String, Object> params = buildParams();
        params.put(CHANNEL_ID, channelId);
        // action_type is sent only for positive values; an action of 0 or below leaves the key
        // out.
        if (action > 0) {
            params.put(ACTION_TYPE, action);
        }
        if (channelId == ChannelCode.WECHAT_SIGN_SCENE) {
            params.put(SIGN_SCENE_PARAM, 1);
        }
        withholdApi.withholdCancel(params, callback);
    }

    @Override
    public void pollSignStatus(int channelId, int pollingTimes, int action, eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback) {
        HashMap<String, Object> params = buildParams();
        params.put(CHANNEL_ID, channelId);
        // Unlike action_type, polling_times is sent for any value, including 0.
        params.put(POLLING_TIMES, pollingTimes); // Times of requests.
        if (action > 0) {
            params.put(ACTION_TYPE, action);
        }
        if (channelId == ChannelCode.WECHAT_SIGN_SCENE) {
            params.put(SIGN_SCENE_PARAM, 1);
        }
        withholdApi.withholdPollingQuery(params, callback);
    }

    @Override
    public void querySignInfo(eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback) {
        // Sends only the common request parameters, with no channel id, action or sign scene.
        HashMap<String, Object> params = buildParams();
        withholdApi.withholdSignInfo(params, callback);
    }
}
