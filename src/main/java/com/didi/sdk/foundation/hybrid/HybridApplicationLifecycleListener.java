/*
 * Application lifecycle listener declared to the service-provider mechanism as an
 * ApplicationLifecycleListener. When the application is created, it initializes the hybrid layer
 * with the host's Application.
 */
package com.didi.sdk.foundation.hybrid;

import com.didi.sdk.business.api.AbstractApplicationLifecycleListener;
import com.didi.sdk.business.api.ApplicationHost;
import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = ApplicationLifecycleListener.class)
public class HybridApplicationLifecycleListener extends AbstractApplicationLifecycleListener {
    @Override
    public void onCreate(ApplicationHost host) {
        HybridInitializer.init(host.getApplication());
    }
}
