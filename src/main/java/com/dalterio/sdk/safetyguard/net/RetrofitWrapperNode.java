/*
 * Holds one process-wide Retrofit client and the AppService proxy built from it. setEnv creates
 * both from a base URL with Gson conversion, and getAppService and create then hand out endpoint
 * proxies bound to that URL.
 */
package com.dalterio.sdk.safetyguard.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapperNode {
    private static RetrofitWrapperNode INSTANCE;

    public static RetrofitWrapperNode getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitWrapperNode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapperNode();
                }
            }
        }
        return INSTANCE;
    }

    private AppService mAppService;

    private Retrofit mRetrofit;

    private RetrofitWrapperNode() {
    }

    /**
     * Each call replaces both the client and the cached AppService, so proxies obtained earlier
     * keep the previous base URL.
     */
    public void setEnv(String envDomain) {
        synchronized (RetrofitWrapperNode.class) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(envDomain)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mAppService = mRetrofit.create(AppService.class);
        }
    }

    /**
     * mRetrofit stays null until setEnv has run, so setEnv must be called first.
     */
    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    public AppService getAppService() {
        return mAppService;
    }

}
