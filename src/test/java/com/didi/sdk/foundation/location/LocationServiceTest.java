/*
 * Each test registers one LocateCallback with LocationManager and one listener on the provider
 * ServiceLoader returns, then starts locating and injects a fix into DIDILocationManager. The
 * lists then show which paths the fix reached. Permission and login state are set before locate,
 * since they decide whether the fix gets through. JUnit makes a new instance for every test, so
 * the collecting lists start empty each time.
 */
package com.didi.sdk.foundation.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The device's fixes reach the location service's cache, callbacks and listeners, only while
 * the app may locate.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<LocationServiceProvider.DIDILocation> fixes = new ArrayList<>();
    private final List<LocationServiceProvider.LocationInfo> heard = new ArrayList<>();
    private final List<Integer> results = new ArrayList<>();

    /**
     * Declared as LocateCallback but built as LocationCallback: its two methods record fixes and
     * result codes in separate lists.
     */
    private final LocationServiceProvider.LocateCallback callback = new LocationServiceProvider.LocationCallback() {
        @Override
        public void onDidiLocation(LocationServiceProvider.DIDILocation location) {
            fixes.add(location);
        }

        @Override
        public void onLocateResult(int code, LocationServiceProvider.LocateResult result) {
            results.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startInForeground();
        // A driver is logged in by default; the signed-out test turns this off before locate.
        LoginStateManager.getInstance().setLoggedIn("1001");
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * The callback and the listener are registered before startLocation, and the fix is injected
     * last, so every path is in place when the fix arrives.
     */
    private void locate() {
        LocationManager.getInstance().registerLocateCallback(callback);
        ServiceLoader.load(LocationServiceProvider.class).get().addLocationListener(heard::add);
        LocationManager.getInstance().startLocation();
        // The fix is at latitude 39.9, longitude 116.4, from the GPS provider with accuracy 5 and
        // time 1000; the later assertions and the city query use these two coordinates.
        DIDILocationManager.getInstance(app).setLocation(new DIDILocation(39.9, 116.4, DIDILocation.GPS_PROVIDER, 5f, 1000L, 0f, 0f, 0));
    }

    @Test
    public void aFixReachesTheCallbacksTheListenersAndTheCache() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate();

        assertEquals(1, fixes.size());
        // A delta of 0 demands exactly the doubles set on the injected fix.
        assertEquals(39.9, fixes.get(0).getLatitude(), 0);
        assertEquals(116.4, heard.get(0).getLongitude(), 0);
        assertEquals(39.9, LocationManager.getInstance().getLastLocation().getLatitude(), 0);
        // an offline driver needs one fix: the service stops, and a new callback gets the cached fix
        assertTrue(!LocationManager.getInstance().isLocating());
        List<LocationServiceProvider.DIDILocation> late = new ArrayList<>();
        // This callback is registered after the fix, and it is read with no idling, so the cached
        // fix is handed to it during registration.
        LocationManager.getInstance().registerLocateCallback(new LocationServiceProvider.LocationCallback() {
            @Override
            public void onDidiLocation(LocationServiceProvider.DIDILocation location) {
                late.add(location);
            }
        });
        assertEquals(116.4, late.get(0).getLongitude(), 0);
    }

    @Test
    public void withoutThePermissionNoFixIsDeliveredAndTheErrorIsReported() {
        // No permission is granted in this test, so the fix meets the denial.
        locate();

        assertTrue(fixes.isEmpty());
        assertTrue(heard.isEmpty());
        // The one callback receives ERROR_NO_PERMISSION twice; the list is compared whole, so an
        // extra or a missing report fails the test.
        assertEquals(List.of(DIDILocationManager.ERROR_NO_PERMISSION, DIDILocationManager.ERROR_NO_PERMISSION), results);
        // Nothing is cached either, so getLastLocation stays null.
        assertEquals(null, LocationManager.getInstance().getLastLocation());
    }

    @Test
    public void aSignedOutDriverIsNotLocated() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This overrides the login from setUp; permission is granted, so only the login state can
        // block the fix.
        LoginStateManager.getInstance().setLoggedIn(false);
        locate();

        assertTrue(fixes.isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void theCityIsLookedUpAtTheLastFixAndKept() throws Exception {
        // The server belongs to this test alone and is stopped in finally, so a failed assertion
        // still frees it.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"cityId\":\"33\",\"districtCode\":\"0571\",\"districtName\":\"Xihu\"}}"));
        TestApp.startServer(server, "/");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            locate();
            LocationServiceProvider service = ServiceLoader.load(LocationServiceProvider.class).get();
            List<String> cities = new ArrayList<>();
            service.setLocateStateCallback(new LocationServiceProvider.GetCityIdCallback() {
                @Override
                public void onSuccess(String cityId) {
                    cities.add(cityId);
                }

                @Override
                public void onFail() {
                    cities.add("failed");
                }
            });
            // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each turn so
            // a callback posted there can run; the loop ends early once one city or "failed" is
            // recorded.
            for (int i = 0; i < 500 && cities.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The query carries the last fix, lat=39.9 and lng=116.4 from locate.
            assertEquals("/dGeoReverse/index?lat=39.9&lng=116.4", server.takeRequest().getPath());
            assertEquals(List.of("33"), cities);
            // The city id arrives as the string "33" and is kept, to be read back as the int 33.
            assertEquals(33, service.getRawInt());
        } finally {
            TestApp.stopServer(server);
        }
    }

    @Test
    public void theStartOfPushStartsLocating() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Locating is off before sign-in, so the true checked later comes from signing in.
        assertTrue(!LocationManager.getInstance().isLocating());
        try {
            // The login page call comes before signIn, and the main looper is idled afterwards so
            // that work posted by sign-in runs before isLocating is read.
            DriverServiceProvider.getInstance().showLoginPage(false);
            PassportManager.signIn(app, "13800000000");
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(LocationManager.getInstance().isLocating());
        } finally {
            // Logging out in finally, and idling after it, keeps the signed-in state out of the
            // next test even when the assertion fails.
            PassportManager.logout(app);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
