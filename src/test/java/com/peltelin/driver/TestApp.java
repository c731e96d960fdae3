/*
 * Resets and patches static state so that many Robolectric tests can share one JVM as if each ran
 * in a fresh process. newProcess, run before the app's onCreate, shuts down and nulls the listed
 * static fields, empties static maps and resets singletons kept in final holder fields;
 * afterStart, run after onCreate, hooks the kept ones onto the new Application. setUp and tearDown
 * bracket each test with a security manager that turns System.exit into ExitCalled, and tearDown
 * also clears RabbitManager's instance. The remaining helpers run the main looper, deliver every
 * started service to one PushConnService, and point the app's server setting at a MockWebServer.
 */
package com.peltelin.driver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.rabbit.RabbitManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * What the tests share. Robolectric gives each test a new Application but keeps the static
 * state of the app's singletons, so {@link #newProcess}, called by {@link TestDriverApplication}
 * before the app's start, forgets them as a new process would. And the app ends its process with
 * System.exit on some paths; under Robolectric that would end the test JVM, so between setUp and
 * tearDown the exit is an {@link ExitCalled} exception instead.
 */
@SuppressWarnings("removal")
public final class TestApp {

    /**
     * Unchecked, so it passes up through app code that calls System.exit without being declared,
     * until a caller catches it; only TestApp can make one.
     */
    public static final class ExitCalled extends SecurityException {
        ExitCalled() {
            super("System.exit called");
        }
    }

    /**
     * Pairs of class name and static field. newProcess loads each class, shuts down an
     * ExecutorService value, then sets the field to false if it is boolean and to null otherwise.
     * The fields must be non-final, and no other primitive type is handled: null on an int field
     * throws.
     */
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
            {"com.didi.sdk.business.modesettings.ModeSettingStore", "instance"},
            {"com.didi.sdk.business.modesettings.ModeSettingsHelper", "configLoaded"},
            {"com.didi.sdk.business.modesettings.OmegaTracker", "openWhenLoaded"},
            {"com.didi.sdk.business.modesettings.view.dialog.ModeSettingDialog", "showing"},
    };

    private TestApp() {
    }

    /** Forgets the previous test's app, before this test's app starts. */
    static void newProcess(android.app.Application app) throws Exception {
        // Dropped so that idle builds a new PushConnService for this test's app.
        pushService = null;
        // No order is in service or held in a new process.
        com.didi.sdk.business.api.serving.OrderServingService.getInstance().stopServing();
        com.didi.sdk.business.api.serving.OrderServingService.getInstance().getCurrentOrder().setOrderId(null);
        // The static ORDERS map is emptied in place; the map object itself is kept.
        Field held = Class.forName("com.peltelin.driver.order_serving.OrderInfoProvider").getDeclaredField("ORDERS");
        held.setAccessible(true);
        ((java.util.Map<?, ?>) held.get(null)).clear();
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // Shut down before the field is nulled, because after that nothing holds the old
            // executor to stop its threads.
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
        // The location stream's timer ends with the process (its manager is a final holder field).
        Class<?> stream = Class.forName("com.didi.sdk.business.location_report.CollectLocationInfoManager$InstanceHolder");
        // shouldBeInitialized is true while the holder class is not yet initialized, and asking
        // does not initialize it, so the manager is touched only when an earlier test already made
        // it.
        if (!unsafe().shouldBeInitialized(stream)) {
            Field instance = stream.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            // uploadTimer is an instance field of INSTANCE's type; only the timer reference is
            // cleared, and the manager stays.
            Field timer = instance.getType().getDeclaredField("uploadTimer");
            timer.setAccessible(true);
            timer.set(instance.get(null), null);
        }
        // The local broadcast manager outlives the test's Application; its receivers get the
        // current one as their context, as in a new process.
        Field appContext = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        appContext.setAccessible(true);
        appContext.set(LocalBroadcastManager.getInstance(app), app);
        // The foreground monitor made for an earlier app (a final holder field, so kept) starts
        // with no page, callbacks or listeners and registers on the new Application at its start.
        monitorKept = !unsafe().shouldBeInitialized(Class.forName("com.peltelin.driver.app.ForegroundMonitor$InstanceHolder"));
        if (monitorKept) {
            // State 0, no callbacks and an empty CopyOnWriteArraySet are the values the kept
            // monitor gets before the new app starts.
            Object monitor = com.peltelin.driver.app.ForegroundMonitor.getInstance();
            set(monitor, "state", 0);
            set(monitor, "callbacks", null);
            set(monitor, "listeners", new java.util.concurrent.CopyOnWriteArraySet<>());
        }
    }

    /**
     * Written by newProcess and read by afterStart within the same TestDriverApplication.onCreate.
     */
    private static boolean monitorKept;

    /**
     * Looks the field up on the object's own class only, so a field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * After the app's start: a kept foreground monitor hears the new online state, as a new
     * monitor does; and the floating window's manager, held in a final field of its holder and
     * made on the first test's app, is made again on this one, registered where a new one
     * registers.
     */
    static void afterStart() throws Exception {
        if (monitorKept) {
            Object monitor = com.peltelin.driver.app.ForegroundMonitor.getInstance();
            java.lang.reflect.Method online = monitor.getClass().getDeclaredMethod("registerOnlineListener");
            online.setAccessible(true);
            online.invoke(monitor);
        }
        Class<?> manager = Class.forName("com.didi.sdk.business.assistantwindow.AssistantWindowManager");
        java.lang.reflect.Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        // held is the instance kept from an earlier test; remake copies a newly built instance's
        // fields into it, so held keeps its place in the final holder field but gets state made
        // against this app.
        Object held = getInstance.invoke(null);
        Object fresh = remake(held);
        Field listener = manager.getDeclaredField("foregroundListener");
        listener.setAccessible(true);
        // The listener copied from fresh refers back to fresh through its this$0 field; pointing
        // that at held makes its callbacks act on held.
        if (listener.get(held) != null) {
            Field outer = listener.get(held).getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            outer.set(listener.get(held), held);
        }
        // fresh serves only as a source of field values, so it is taken off the driver state
        // listeners and held is added in its place, and state changes reach held rather than
        // fresh.
        com.didi.sdk.business.api.DriverStateService.getInstance()
                .removeBundleListener((com.didi.sdk.business.api.OnlineStateServiceProvider.BundleListener) fresh);
        com.didi.sdk.business.api.DriverStateService.getInstance()
                .addBundleListener((com.didi.sdk.business.api.OnlineStateServiceProvider.BundleListener) held);
    }

    /** Gives the held instance the fields of a new one, and returns that new one. */
    private static Object remake(Object held) throws Exception {
        // Needs a no-argument constructor on the runtime class; newInstance runs it with all its
        // side effects.
        java.lang.reflect.Constructor<?> constructor = held.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        // Only fields declared on the class itself are copied, final ones included since access is
        // forced; superclass fields keep their old values, and static fields are skipped.
        for (Field field : held.getClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(held, field.get(fresh));
            }
        }
        return fresh;
    }

    /**
     * Every permission check passes, which also lets tearDown's setSecurityManager(null) through;
     * only exit is refused. Each setUp must be paired with tearDown, or any later System.exit in
     * this JVM throws.
     */
    public static void setUp() {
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
        // Removed first, so System.exit ends the JVM again even if the reflection below fails.
        System.setSecurityManager(null);
        // rabbit's one instance is final and the next test's app sets it up again
        try {
            for (String name : new String[] {"config", "client"}) {
                Field field = RabbitManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(RabbitManager.INSTANCE, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** A page open: the app is in the foreground. Returns the open page's controller. */
    public static org.robolectric.android.controller.ActivityController<?> startInForeground() {
        // Builds LoginActivity through create, start and resume, and returns the controller so the
        // caller can move the page on.
        return org.robolectric.Robolectric.buildActivity(com.didi.sdk.foundation.passport.LoginActivity.class).setup();
    }

    /**
     * Reads the JVM's Unsafe singleton from its private theUnsafe field; newProcess uses it only
     * to test whether a holder class is initialized without initializing it.
     */
    private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (sun.misc.Unsafe) field.get(null);
    }

    /** The push connection service, once the app has asked for it in this test. */
    public static org.robolectric.android.controller.ServiceController<
            com.didi.sdk.foundation.push.didi.connection.PushConnService> pushService;

    /** Runs the main thread, and the push service for each start the app asked of it. */
    public static void idle() {
        // The main looper runs first, so services started from posted work are queued before the
        // loop reads them.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.content.Intent start;
                (start = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Created once per test and reused, so every later start goes to the same instance;
            // each start intent is delivered to PushConnService whatever class it names.
            if (pushService == null) {
                pushService = org.robolectric.Robolectric.buildService(
                        com.didi.sdk.foundation.push.didi.connection.PushConnService.class).create();
            }
            // Flags 0 and start id 1 on every delivery.
            pushService.withIntent(start).startCommand(0, 1);
            // Runs what the command posted, which may start more services for the loop to pick up;
            // the loop ends once no started service is left.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Starts the server and points the app's server setting at it, under the path. */
    public static void startServer(okhttp3.mockwebserver.MockWebServer server, String path) throws java.io.IOException {
        // Binds a free local port; the property then holds the server's URL for the path. Call
        // this before the app reads the setting.
        server.start();
        System.setProperty(com.didi.sdk.foundation.net.NetClient.SERVER_URL_PROPERTY, server.url(path).toString());
    }

    /** Clears the app's server setting and shuts the server down. */
    public static void stopServer(okhttp3.mockwebserver.MockWebServer server) throws java.io.IOException {
        // Cleared first, so no later request is pointed at a server that is going down.
        System.clearProperty(com.didi.sdk.foundation.net.NetClient.SERVER_URL_PROPERTY);
        server.shutdown();
    }

    /** Runs the main thread until the server's answer to the request on the path has come back. */
    public static okhttp3.mockwebserver.RecordedRequest answered(okhttp3.mockwebserver.MockWebServer server,
            String path) throws Exception {
        // Takes the oldest request not yet taken, waiting up to 5 s; an earlier unconsumed request
        // would be the one compared with path.
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        org.junit.Assert.assertEquals(path, request.getRequestUrl().encodedPath());
        // Then about 1 s of real time, 50 passes of 20 ms, running the main looper so the answer
        // coming back from the network thread is handled before the caller checks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return request;
    }
}
