/*
 * Measures the real network call. It records the start time, proceeds, then stores the response
 * status code.
 */
package com.didiglobal.rabbit.interceptor;

import android.os.SystemClock;

import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.stat.StatTracker;
import com.didiglobal.rabbit.util.OkHttpCompat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统计实际网络请求。okhttp 3.14.0及以前版本中，请求未取消时在这里结束callSession。
 */
public final class NetworkStatInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        RequestStat requestData = null;
        Response response = null;
        try {
            requestData = RequestStat.obtain(chain);
            StatTracker.onInterceptStart(this, requestData);
            requestData.setStartTime(SystemClock.uptimeMillis());
            Request request = chain.request();
            response = chain.proceed(request);
            requestData.setStatusCode(response.code());
        } catch (Throwable e) {
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            // requestData is null here if obtain itself threw, so the session check below is
            // guarded.
            StatTracker.onInterceptEnd(this, requestData);
            // The call session is only closed here on OkHttp 3.14.0 or older, and only for calls
            // that were not canceled.
            if (requestData != null && requestData.hasCallSession()
                    && !chain.call().isCanceled()
                    && OkHttpCompat.isLegacy()) {
                requestData.getCallSession().end(chain.call());
            }
        }
        return response;
    }
}
