package com.dalterio.sdk.safetyguard.net;

import retrofit2.eightyonekhowafpay;
import retrofit2.eightyoneqkkoiyv.eightyoneqkkoiyv.eightyoneqkkoiyv_2;

public class RetrofitWrapperNode {
    private static RetrofitWrapperNode INSTANCE;

    /**
     * Lazy double-checked creation. INSTANCE is not volatile, so the pattern itself does not
     * guarantee another thread sees a fully built object.
     */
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

    private eightyonekhowafpay mRetrofit;

    private RetrofitWrapperNode() {
    }

    /**
     * Must run before getAppService or create. Until then mRetrofit and mAppService are null, and
     * create would throw a NullPointerException. Calling it again rebuilds both against the new
     * domain.
     */
    public void setEnv(String envDomain) {
        synchronized (RetrofitWrapperNode.class) {
            mRetrofit = new eightyonekhowafpay.eightyoneqkkoiyv_2()
                    .eightyoneqkkoiyv(envDomain)
                    .eightyoneqkkoiyv(eightyoneqkkoiyv_2.eightyoneqkkoiyv())
                    .eightyoneczfht();
            mAppService = mRetrofit.eightyoneqkkoiyv(AppService.class);
        }
    }

    /**
     * Builds an extra service interface on the same base domain as AppService.
     */
    public <T> T create(Class<T> clazz) {
        return mRetrofit.eightyoneqkkoiyv(clazz);
    }

    public AppService getAppService() {
        return mAppService;
    }

}
