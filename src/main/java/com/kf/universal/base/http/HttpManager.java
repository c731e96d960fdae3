package com.kf.universal.base.http;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.eightyonezaypqgjs.eightyoneczfht;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.eightyonekhowafpay;
import com.didichuxing.foundation.rpc.eightyoneyzmefsy;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.base.utils.DeviceUtils;
import com.kf.universal.open.param.UniversalPayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the common parameter map sent with every request and creates RPC services bound to one
 * host.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";

    private Context context;
    private RequestParams params;
    private UniversalPayParams payParams;
    private String host;

    public HttpManager(Context context, UniversalPayParams payParams, String host) {
        // SystemUtil needs the context before the version, model and channel lookups in
        // buildBaseParams.
        SystemUtil.init(context);
        this.context = context;
        params = new RequestParams();
        this.payParams = payParams;
        this.host = host;
    }

    
    /**
     * Creates an RPC service of the given type bound to the host
     *
     * @param cls RPC service interface
     */
    public <T extends eightyonekhowafpay> T createApi(Class<T> cls) {
        return new eightyoneyzmefsy(context).eightyoneqkkoiyv(cls, host);
    }

    /**
     * Build request parameters
     *
     * @param kObject data model to pass in
     * @return new map containing base and request parameters
     */
    public Map<String, Object> request(Object kObject) {
        Map<String, Object> map = params.buildRequestParams(buildBaseParams(), kObject);
        return map;
    }

    /**
     * Build request parameters with extra string parameters added to the base ones
     *
     * @param extraParams extra parameters, may be null or empty
     * @return new map containing base, extra and request parameters
     */
    public Map<String, Object> requestWithParams(Map<String, String> extraParams, Object kRequestModel) {
        Map<String, String> baseParams = buildBaseParams();
        // Extra parameters are merged after the base ones, so an extra key replaces a base key of
        // the same name.
        if (!com.didi.sdk.util.eightyoneqkkoiyv.eightyoneqkkoiyv_2.eightyoneqkkoiyv(extraParams)) {
            baseParams.putAll(extraParams);
        }
        Map<String, Object> map = params.buildRequestParams(baseParams, kRequestModel);
        return map;
    }

    /**
     * Build base request parameters
     * @return  base parameters
     */
    protected Map<String, String> buildBaseParams() {

        Map<String, String> map = new HashMap<>();
        map.put("appversion", SystemUtil.getVersionName(context));
        map.put("model", SystemUtil.getModel());
        map.put("os", Build.VERSION.RELEASE);
        map.put("channel", SystemUtil.getChannelId());

        // Without payParams the order and product keys are simply left out.
        if (payParams != null) {
            map.put("oid", payParams.oid);
            // Concatenating with "" turns the numeric fields into strings; a missing value becomes
            // "null" instead of failing.
            map.put("product_id", payParams.bid + "");
            map.put("access_key_id", payParams.accessKeyId + "");
            map.put("token", payParams.outToken);
        }

        // One failing device lookup stops the remaining keys from being added, but the map built
        // so far is still returned.
        try {
            map.put("lang", "zh-CN");
            map.put("suuid", eightyoneczfht.eightyonejwjyn());
            map.put("ddfp", SystemUtil.getIMEI());
            map.put("uuid", DeviceUtils.readValue(context, "uuid"));
            // The stored device token is used only when payParams supplied no token.
            if (map.get("token") == null) {
                map.put("token", DeviceUtils.readValue(context, "token"));
            }
            map.put("app_uni_id", com.didichuxing.security.safecollector.eightyonekhowafpay.eightyonejwjyn(context));
            final Map<String, ?> extras = DeviceUtils.getCommonParams(context);
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                // Null keys or values are skipped, so toString is never called on null.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                map.put(entry.getKey(), entry.getValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.fi(TAG, "buildBaseParams-> " + map.toString());

        return map;
    }

}
