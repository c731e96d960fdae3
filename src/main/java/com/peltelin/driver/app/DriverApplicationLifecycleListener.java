/*
 * Starts the app's services when the application is created. Logging, storage, the
 * ApolloServiceImpl, foreground tracking, speech and the business API start first, then every
 * ApplicationLifecycleListener the service registry lists. Next it collects the registry's
 * interceptors and hands them to RabbitManager. It also ties the location upload to bundle updates
 * of the driver state, and starts the app lifecycle, floating window and recorder services at
 * once.
 */
package com.peltelin.driver.app;

import android.os.Bundle;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationReportCallback;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import android.app.Application;

import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.LifecycleEvents;
import com.didi.sdk.foundation.tts.engine.TtsPlayer;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.apollo.ApolloServiceImpl;
import com.didi.sdk.foundation.storage.KVStorageFactory;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.didiglobal.rabbit.RabbitManager;
import com.didiglobal.rabbit.config.InterceptorSource;
import com.didiglobal.rabbit.config.RabbitConfig;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Receives the application's lifecycle from {@link LifecycleHandler} and starts the app's parts.
 */
public class DriverApplicationLifecycleListener implements LifecycleEvents {

    @Override
    public void onCreate(Application application) {
        LogService.getInstance().init(application, new DriverLogConfig(application));
        KVStorageFactory.init(application);
        new ApolloServiceImpl().init(application);
        ForegroundMonitor.getInstance().init(application);
        TtsPlayer.INSTANCE.init(application);
        BusinessApiFacade.getInstance().init(application);
        // the modules' start-up parts that the service registry lists
        for (ApplicationLifecycleListener listener : ServiceLoader.load(ApplicationLifecycleListener.class)) {
            // Each listener gets a lambda that returns the application rather than the object
            // itself.
            listener.onCreate(() -> application);
        }
        // every request of NetClient passes the registry's request steps (the common parameters first)
        final List<Interceptor> steps = new ArrayList<>();
        for (RpcInterceptor step : ServiceLoader.load(RpcInterceptor.class)) {
            steps.add(step);
        }
        RabbitManager.INSTANCE.init(new RabbitConfig.Builder().setInterceptorSource(new InterceptorSource() {
            @Override
            public List<Interceptor> getNetworkInterceptors() {
                // Returns an empty list, so every registry step runs as an application interceptor
                // and none as a network one.
                return new ArrayList<>();
            }

            @Override
            public List<Interceptor> getApplicationInterceptors() {
                // Returns a fresh copy on each call, so a caller changing the list it gets cannot
                // change steps.
                return new ArrayList<>(steps);
            }
        }).build());
        // the location stream runs while the driver is online
        DriverStateService.getInstance().addBundleListener(new ReportStarter());
        // the app-level lifecycle follows the foreground and sign-out from the start
        ServiceLoader.load(com.didi.sdk.business.api.AppLifecycleServiceProvider.class).get();
        // the floating window follows sign-in and the foreground from the start
        ServiceLoader.load(com.didi.sdk.business.api.AssistantWindowServiceProvider.class).get().init();
        // the recorder hears the online state (its recording permission) and sees the home page from the start
        com.didi.sdk.business.api.RecordService.getInstance().getRecorder();
    }

    /**
     * Starts the location stream when the driver goes online (start-off); marked, so it stays
     * across a sign-out.
     */
    private static final class ReportStarter extends OnlineStateServiceProvider.BundleListenerAdapter
            implements OnlineStateServiceProvider.OnlineStateMarker {
        /**
         * Runs on every bundle update, not only on going online, so startUpload may be called many
         * times.
         */
        @Override
        public void onBundleUpdated(boolean triggeredBySetOnline, Bundle bundle) {
            // The callback is looked up at each update rather than held. When no
            // LocationReportCallback is registered, the update does nothing.
            LocationReportCallback report = ServiceLoader.load(LocationReportCallback.class).get();
            if (report != null) {
                report.startUpload();
            }
        }
    }
}
