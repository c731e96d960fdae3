/*
 * Collects the dependencies the payment code reads: a params provider, stored wrapped in
 * ComponentHolder, and a header supplier, stored in ServiceHolder.
 */
package com.kf.universal.base.config;

import android.content.Context;

import com.kf.universal.base.config.api.HeaderSupplier;
import com.kf.universal.base.config.api.ParamsProvider;
import com.kf.universal.base.holder.ComponentHolder;
import com.kf.universal.base.holder.ServiceHolder;
import com.kf.universal.base.cache.InstanceCache;

import java.util.HashMap;

/**
 * 依赖注册器，用以注册支付需要使用的依赖。
 */
public class ParamsRegistry {
    private ParamsRegistry() {

    }

    /**
     * Returns the instance kept by InstanceCache for this class, since the constructor is private.
     */
    public static ParamsRegistry getInstance() {
        return InstanceCache.getInstance(ParamsRegistry.class);
    }

    public void setParamsProvider(final ParamsProvider paramsProvider) {
        // Stores a wrapper instead of the given provider, so readers always get a token key, even
        // when the provider is null.
        ComponentHolder.setComponent(new ParamsProvider() {
            @Override
            public HashMap<String, Object> getParams(Context context) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", getToken(context));
                HashMap<String, Object> externalParams = paramsProvider == null ? null : paramsProvider.getParams(context);
                if (externalParams != null) {
                    // Runs after the token is put, so a token key in the external params replaces
                    // it.
                    params.putAll(externalParams);
                }
                return params;
            }

            @Override
            public String getToken(Context context) {
                // A null provider gives an empty token rather than null.
                return paramsProvider == null ? "" : paramsProvider.getToken(context);
            }
        });
    }

    /**
     * 设置header提供者。
     */
    public void setHeaderSupplier(HeaderSupplier headerSupplier) {
        ServiceHolder.setService(headerSupplier);
    }
}
