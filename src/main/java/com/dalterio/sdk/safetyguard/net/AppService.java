package com.dalterio.sdk.safetyguard.net;

import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.GET;
import retrofit2.Call;

/**
 * Both methods share the name getDashboardConfig and differ only in parameters: the passenger call
 * also sends appVersion, the driver call sends just the token. The customParams map is passed
 * whole as extra request parameters alongside the named ones.
 */
public interface AppService {

    /**
     * 专车乘客端获取安全卫士一级面板配置信息
     *
     * @param customParams 乘客端kv参数
     * @param token        0S会话信息
     * @param appVersion   乘客应用版本号
     * @return 追车乘客端获取一级面板配置信息
     */
    @GET("passenger/pGuard/dashboardConfig")
    Call<ApiResult<DashboardResponse>> getDashboardConfig(@QueryMap Map<String, String> customParams, @Header("token") String token, @Header("appVersion") String appVersion);

    /**
     * 司机端获取安全卫士一级面板
     *
     * @param customParams 司机端kv参数
     * @param s            会话token
     * @return 司机端一级面板配置信息
     */
    @GET("driver/dGuard/index")
    Call<ApiResult<DrvDashboardResponse>> getDashboardConfig(@QueryMap Map<String, String> customParams
            , @Header("token") String s);
}
