package com.peltelin.driver.app;

import android.app.Application;

import com.didi.sdk.business.api.LifecycleEvents;
import com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener;
import com.didi.sdk.foundation.tts.engine.TtsPlayer;

/**
 * Receives the application's lifecycle from {@link LifecycleHandler} and starts the app's parts.
 */
public class DriverApplicationLifecycleListener implements LifecycleEvents {

    @Override
    public void onCreate(Application application) {
        ForegroundMonitor.getInstance().init(application);
        TtsPlayer.INSTANCE.init(application);
        new HybridApplicationLifecycleListener().onCreate(() -> application);
    }
}
