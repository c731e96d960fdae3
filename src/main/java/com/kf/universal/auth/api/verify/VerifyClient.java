/*
 * Turns channel and identity-verification requests into parameter maps and hands each map, with
 * the caller's callback, to one of two VerifyRpc proxies created in the constructor for two
 * different base URLs. Numeric ids are converted to strings, and device-wide public parameters
 * from DeviceUtils are added to the requests. Channel listing puts its fields straight into the
 * public-parameter map, while the bind and verify calls nest that map under the publicParam key.
 * Every method is void, so results reach callers only through the callback. Only the union-id
 * exchange uses the common proxy and sends no public parameters.
 */
package com.kf.universal.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.didichuxing.foundation.rpc.eightyoneyzmefsy;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.base.utils.DeviceUtils;

import java.util.HashMap;

public class VerifyClient implements VerifyService{

    private Context context;
    /**
     * Proxy for the pay base URL; it carries channel listing, binding and both identity-verify
     * calls.
     */
    private VerifyRpc payClient;
    /**
     * Proxy for the common base URL, used only by exchangeCodeForUnionId.
     */
    private VerifyRpc commonClient;
    /**
     * These are case labels in verifyIdentityByOpType's switch, so they must stay compile-time
     * constants; each one selects which key carries the caller's value.
     */
    public static final int openIdType = 1;
    public static final int authCodeType = 2;
    public static final int openKeyType = 3;
    public static final String opTypeParam = "op_type";
    public static final String openIdParam = "open_id";
    public static final String authCodeParam = "auth_code";
    public static final String openKeyParam = "open_key";
    public static final String paramsParam = "params";
    public static final String tokenParam = "token";
    public static final String unifiedProductIdParam = "unifiedProductId";
    public static final String appSourceParam = "appSource";
    public static final String channelIdParam = "channel_id";
    public static final String priceParam = "price";
    public static final String businessChannelListParam = "businessChannelList";
    public static final String callerParam = "caller";
    public static final String appIdParam = "app_id";
    public static final String codeParam = "code";
    public static final String sourceParam = "source";

    public static final String publicParamParam = "publicParam";

    /**
     * Both proxies are built eagerly, each from its own factory instance given the same context;
     * the context is also kept for later public-parameter and token lookups.
     */
    public VerifyClient(final Context context) {
        this.context = context;
        // pay 服务渠道专用通道
        payClient = new eightyoneyzmefsy(context)
                .eightyoneqkkoiyv(VerifyRpc.class, "https://pay.service.example/web_wallet/passenger/pay");

        // 公共服务通道
        commonClient = new eightyoneyzmefsy(context)
                .eightyoneqkkoiyv(VerifyRpc.class, "https://common.service.example");
    }

    /**
     * Fetched anew on every request rather than cached in a field.
     */
    private HashMap<String, Object> buildPublicParam(){
        HashMap<String, Object> map = DeviceUtils.getPublicParams(context);
        return map;
    }

    @Override
    public void listAllChannels(eightyonekhowafpay.eightyoneqkkoiyv_2<VerifyBean> callback) {
        // Passes a null appSource and token and product 0, so the request carries token=null,
        // unifiedProductId="0" and appSource=null.
        listChannels(null, null, 0, false, 0, callback);
    }

    @Override
    public void listChannels(String appSource, String token, int unifiedProductId, boolean putPlayerid, int price,  eightyonekhowafpay.eightyoneqkkoiyv_2<VerifyBean> callback) {
        // Fields go into the public-parameter map itself, giving a flat body instead of the nested
        // publicParam shape used by the other calls.
        HashMap<String, Object> map = buildPublicParam();
        map.put(tokenParam, token);
        // For example, unifiedProductId 7 is sent as "7"; every id in this class is sent as a
        // string.
        map.put(unifiedProductIdParam, String.valueOf(unifiedProductId));
        map.put(appSourceParam, appSource);
        payClient.listChannels(map, callback);
    }


    @Override
    public void getBindUrl(int channelId, String token, eightyonekhowafpay.eightyoneqkkoiyv_2<BindUrlBean> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(tokenParam, token);
        params.put(channelIdParam, String.valueOf(channelId));
        // Public parameters are nested as one map under the publicParam key.
        params.put(publicParamParam, buildPublicParam());
        payClient.bindChannel(params, callback);
    }

    /**
     *
     * @param channelId 验证的渠道ID
     * @param param open_id、auth_code 或 open_key
     * @param opType  op_type=1，open_id，op_type=2，auth_code，op_type=3，open_key
     */
    @Override
    public void verifyIdentityByOpType(int channelId, String token, int unifiedProductId, int opType, final String param, eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(tokenParam, token);
        params.put(channelIdParam, String.valueOf(channelId));
        params.put(unifiedProductIdParam, String.valueOf(unifiedProductId));
        // The empty start value marks an opType that matched no case.
        String key = "";
        switch (opType) {
            case openIdType:
                key = openIdParam;
                break;
            case authCodeType:
                key = authCodeParam;
                break;
            case openKeyType:
                key = openKeyParam;
                break;
        }
        // For opType 2 the map gains op_type="2" and auth_code=param; for any other value, such as
        // 5, neither op_type nor param is added, yet the request is still sent.
        if (!TextUtils.isEmpty(key)) {
            params.put(opTypeParam, String.valueOf(opType));
            params.put(key, param);
        }
        params.put(publicParamParam, buildPublicParam());
        payClient.verifyIdentity(params, callback);
    }

    /**
     * 按渠道和产品线进行身份验证（v2 接口）
     *
     */
    @Override
    public void queryIdentityByProduct(int channelId, int unifiedProductId, eightyonekhowafpay.eightyoneqkkoiyv_2<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The token is not an argument here; it is read through DeviceUtils.getParam under the
        // same "token" key name.
        params.put(tokenParam, DeviceUtils.getParam(context, tokenParam));
        params.put(channelIdParam, String.valueOf(channelId));
        params.put(unifiedProductIdParam, String.valueOf(unifiedProductId));
        params.put(publicParamParam, buildPublicParam());
        // Same fields as verifyIdentityByOpType minus op_type and the value, sent to the v2 verify
        // call.
        payClient.verifyIdentityV2(params, callback);
    }

    @Override
    public void exchangeCodeForUnionId(String appId, String code, eightyonekhowafpay.eightyoneqkkoiyv_2<UnionIdBean> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(codeParam, code);
        // Fixed source and caller values; unlike the other requests, no public parameters are
        // added.
        params.put(sourceParam, "weixin_mini");
        params.put(callerParam, "pay_verify");
        params.put(appIdParam, appId);
        // The only call routed through commonClient.
        commonClient.exchangeCodeForUnionId(params, callback);
    }
}
