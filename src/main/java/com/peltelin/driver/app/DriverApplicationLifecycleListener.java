package com.peltelin.driver.app;

import android.app.Application;

import com.didi.sdk.business.api.LifecycleEvents;
import com.didi.sdk.business.api.push.BusinessApiFacade;

/**
 * Receives the application's lifecycle from {@link LifecycleHandler} and starts the app's parts.
 */
public class DriverApplicationLifecycleListener implements LifecycleEvents {

    @Override
    public void onCreate(Application application) {
        ForegroundMonitor.getInstance().init(application);
        BusinessApiFacade.getInstance().init(application);
    }
}
