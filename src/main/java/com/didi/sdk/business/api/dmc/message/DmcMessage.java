/*
 * Holds one DMC message as parsed from a server push: header fields plus a body of the listener's
 * generic type. The first constructor copies the header from a protobuf UnifyReq and decodes its
 * msg_body as JSON. The second takes a bare JSON push, fills the header with UnifyReq defaults and
 * empty strings, and decodes the whole object as the body.
 */
package com.didi.sdk.business.api.dmc.message;

import com.didi.sdk.business.api.push.DmcDiPushListener;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didichuxing.foundation.util.TypeResolver;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

/**
 * 这是dmc消息的request/response json body
 * 用于解析server消息结构
 */
public final class DmcMessage<T> {

    public Integer id;
    public String msgId;
    public String msgType;
    // 业务标识
    public Integer businessId;
    // 客户端延迟消息时间
    public Integer expireTime;
    // 消息等级
    public String level;
    // 消息推送的媒介
    public String media;
    // Push消息体内容
    public T body;

    private static final String LOG_PREFIX = "DmcMsg -> ";

    public DmcMessage(UnifyReq req, DmcDiPushListener<T> listener) throws JsonParseException {
        id = req.id;
        msgId = req.msg_id;
        msgType = req.msg_type;
        businessId = req.business_id;
        expireTime = req.expire_time;
        level = req.level;
        media = req.media;
        // Gson decodes the body into the type TypeResolver derives from the listener, so the
        // listener's type argument must match the payload's shape; malformed JSON throws
        // JsonParseException.
        body = new Gson().fromJson(req.msg_body, TypeResolver.resolveType(listener));
    }

    public DmcMessage(JSONObject pushJsonObj, DmcDiPushListener<T> listener) throws JsonParseException {

        id = UnifyReq.DEFAULT_ID;
        msgId = "";
        msgType = "";
        businessId = UnifyReq.DEFAULT_BUSINESS_ID;
        expireTime = UnifyReq.DEFAULT_EXPIRE_TIME;
        level = "";
        media = "";
        // The entire object, not a nested field, becomes the body, because this push carries no
        // separate header.
        body = new Gson().fromJson(pushJsonObj.toString(), TypeResolver.resolveType(listener));
    }

    public @interface ErrorCode2 {
        int ERROR_CODE_10011 = 10011;
        int ERROR_CODE_15000 = 15000;
        int ERROR_CODE_10061 = 10061;
        int ERROR_CODE_16000 = 16000;
        int ERROR_CODE_90001 = 90001;
        int ERROR_CODE_10034 = 10034;
        int ERROR_CODE_90000 = 90000;
    }
}
