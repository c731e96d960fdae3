/*
 * Fills in three request headers before the request goes down the chain: a request id, a city id
 * and the User-Agent. It reads each header from the incoming request and only writes one that is
 * empty, or, for User-Agent, one equal to OkHttp's default value. A single Request.Builder is
 * created lazily by whichever step first needs a change, and later steps reuse it. If nothing
 * changes, the original request object is passed on untouched.
 */
package com.didiglobal.rabbit.interceptor;

import android.text.TextUtils;

import com.didiglobal.rabbit.RabbitManager;
import com.didiglobal.rabbit.config.RabbitConfig;
import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.util.IdGenerator;
import com.didiglobal.rabbit.util.OkHttpCompat;
import com.didiglobal.rabbit.util.RabbitLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor2 implements Interceptor {
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String CITY_ID_HEADER = "CityId";
    public static final String REQUEST_ID_HEADER = "didi-header-rid";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // obtain is called before any header work because the id generator needs the local address
        // from this request's recorded network info.
        RequestStat requestStat = RequestStat.obtain(chain);

        // 填充request id
        Request request = chain.request();
        String requestIdHeader = request.header(REQUEST_ID_HEADER);
        Request.Builder newRequestBuilder = null;
        if (TextUtils.isEmpty(requestIdHeader)) {
            // A missing local address still yields an id, because IdGenerator then uses random
            // bytes in place of the address.
            String requestId = IdGenerator.generate(
                    requestStat.getEnvironment().getNetworkInfo().localAddress);
            newRequestBuilder = request.newBuilder();
            newRequestBuilder.header(REQUEST_ID_HEADER, requestId);
        } else {
            // A caller-supplied id is kept as it is, and only an error is logged to warn against
            // setting this header by hand.
            RabbitLogger.error("错误提醒", "请不要随意往Header中添加didi-header-rid，否则出现问题自负！");
        }

        // 填充城市ID
        String cityId = request.header(CITY_ID_HEADER);
        if (TextUtils.isEmpty(cityId)) {
            // The provider's id is turned into a String by appending an empty string, so a number
            // such as 1 becomes the header value "1".
            cityId = RabbitManager.INSTANCE.getConfig().getIdProvider().getId() + "";
            if (newRequestBuilder == null) {
                newRequestBuilder = request.newBuilder();
            }
            newRequestBuilder.header(CITY_ID_HEADER, cityId);
        }
        // 填充userAgent，未设置或为okhttp默认UserAgent时替换为配置的UserAgent
        String userAgent = request.header(USER_AGENT_HEADER);
        // OkHttpCompat.getUserAgent returns only the version part, such as "3.12.1", so the
        // default header to replace is rebuilt as "okhttp/3.12.1". The match ignores case.
        if (TextUtils.isEmpty(userAgent)
                || userAgent.equalsIgnoreCase("okhttp/"
                + OkHttpCompat.getUserAgent())) {
            String configUserAgent = RabbitConfig.userAgent;
            // With no configured User-Agent the existing header, default or empty, is left as it
            // is.
            if (!TextUtils.isEmpty(configUserAgent)) {
                if (newRequestBuilder == null) {
                    newRequestBuilder = request.newBuilder();
                }
                // 已经有userAgent的时候先删除
                if (!TextUtils.isEmpty(userAgent)) {
                    newRequestBuilder.removeHeader(USER_AGENT_HEADER);
                }
                newRequestBuilder.header(USER_AGENT_HEADER, configUserAgent);
            }
        }
        return chain
                .proceed(newRequestBuilder == null ? request : newRequestBuilder.build());
    }
}
