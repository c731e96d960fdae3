/*
 * Keeps one lazily created instance, built under double-checked locking in getInstance, which
 * resolves and caches a TtsBroadcastProvider through the registry's ServiceLoader.
 * getTtsBroadcastProvider walks every loaded implementation, keeps the last one, and logs an error
 * on each call that ends without one.
 */
package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.util.Logger;
import com.didichuxing.foundation.registry.ServiceLoader;

import java.util.Iterator;

public class ProviderManager {
    private static final String TAG = "ProviderManager";
    private static ProviderManager instance;

    private TtsBroadcastProvider ttsProvider;

    private ProviderManager() {
    }

    public static ProviderManager getInstance() {
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取语音播报provider
     */
    public TtsBroadcastProvider getTtsBroadcastProvider() {
        // The lookup runs again on every call while the field is still null, so a provider that
        // becomes loadable later is picked up.
        if (ttsProvider == null) {
            Iterator iterator = ServiceLoader.load(TtsBroadcastProvider.class).iterator();
            // 使用最后加载到的实现
            while (iterator.hasNext()) {
                ttsProvider = (TtsBroadcastProvider) iterator.next();
            }
        }

        if (ttsProvider == null) {
            Logger.error(TAG, "getNavTtsBroadcastProvider null");
        }

        return ttsProvider;
    }
}
