package com.peltelin.driver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.rabbit.RabbitManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * What the tests share. Robolectric gives each test a new Application but keeps the static
 * state of the app's singletons, so {@link #setUp} forgets them as a new process would. And the
 * app ends its process with System.exit on some paths; under Robolectric that would end the test
 * JVM, so between setUp and tearDown the exit is an {@link ExitCalled} exception instead.
 */
@SuppressWarnings("removal")
public final class TestApp {

    public static final class ExitCalled extends SecurityException {
        ExitCalled() {
            super("System.exit called");
        }
    }

    private static final String[][] SINGLETONS = {
            {"com.peltelin.driver.other.privacy.HandlePrivacyPermisSpUtil", "instance"},
            {"com.didi.sdk.foundation.passport.PassportManager", "uid"},
            {"com.didi.sdk.foundation.tts.engine.TtsPlayer", "mSpeechEngine"},
            {"com.didi.sdk.foundation.storage.KVStorageFactory", "mInit"},
            {"com.peltelin.driver.msg.db.HomeMsgDb", "sInstance"},
            {"com.didi.sdk.foundation.location.LocationSdk", "instance"},
            {"com.didi.sdk.foundation.location.CityInfoManager", "instance"},
            {"com.didi.sdk.tools.utils.TaskScheduler", "scheduler"},
            {"com.didichuxing.bigdata.dp.locsdk.DIDILocationManager", "instance"},
            {"com.didi.sdk.business.location_report.db.DriverDatabase", "instance"},
            {"com.didi.sdk.business.carstatus.CarStatusManager", "instance"},
            {"com.didi.sdk.business.statedetect.StateDetectManager", "instance"},
            {"com.peltelin.driver.msg.msgbox.view.tabpager.PagerCache", "sInstance"},
            {"com.peltelin.driver.msg.msgbox.util.MsgBoxState", "instance"},
            {"com.peltelin.driver.msg.model.PaidHomeMsg", "lastPaidOid"},
    };

    private TestApp() {
    }

    public static void setUp() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof java.util.concurrent.ExecutorService) {
                // its work ends with the process
                ((java.util.concurrent.ExecutorService) field.get(null)).shutdownNow();
            }
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
        // The registry's providers are made anew in a new process.
        Field providers = Class.forName("com.didichuxing.foundation.registry.ServiceLoader").getDeclaredField("INSTANCES");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
        // The local broadcast manager outlives the test's Application; its receivers get the
        // current one as their context, as in a new process.
        Field appContext = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        appContext.setAccessible(true);
        appContext.set(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()),
                RuntimeEnvironment.getApplication());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    public static void tearDown() {
        System.setSecurityManager(null);
        // rabbit's one instance is final and the next test's app sets it up again
        try {
            for (String name : new String[] {"config", "client"}) {
                Field field = RabbitManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(RabbitManager.INSTANCE, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's start again on this test's Application, with the foreground monitor following its
     * pages (as in a new process), and a page open: the app is in the foreground. Returns the
     * open page's controller.
     */
    public static org.robolectric.android.controller.ActivityController<?> startInForeground() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Field callbacks = com.peltelin.driver.app.ForegroundMonitor.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        app.unregisterActivityLifecycleCallbacks(
                (android.app.Application.ActivityLifecycleCallbacks) callbacks.get(com.peltelin.driver.app.ForegroundMonitor.getInstance()));
        callbacks.set(com.peltelin.driver.app.ForegroundMonitor.getInstance(), null);
        app.onCreate();
        return org.robolectric.Robolectric.buildActivity(com.didi.sdk.foundation.passport.LoginActivity.class).setup();
    }
}
