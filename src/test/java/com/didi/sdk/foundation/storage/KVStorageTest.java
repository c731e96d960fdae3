/*
 * Exercises KVStorageFactory under Robolectric: each create call opens a store by name, backed by
 * SharedPreferences unless the MMKV toggle is on through ApolloSdk, in which case it returns an
 * MmkvStorage. Opening a second store with the same name is how every test checks that writes
 * persist. setUp calls KVStorageFactory.init after TestApp.setUp, and tearDown turns the toggle
 * off again so a test that switched to MMKV does not carry that into the next test.
 */
package com.didi.sdk.foundation.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The key-value stores the app opens through its storage factory.
 */
@RunWith(RobolectricTestRunner.class)
public class KVStorageTest {

    private static final String MMKV_TOGGLE = "kfdriver_storage_switch_to_mmkv";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.setUp();
        KVStorageFactory.init(app);
    }

    @After
    public void tearDown() {
        ApolloSdk.setToggle(MMKV_TOGGLE, false, null);
        TestApp.tearDown();
    }

    @Test
    public void valuesAreReadBackAfterTheStoreIsReopened() {
        KVStorage store = new KVStorageFactory().create("driver_prefs");
        store.putString("city", "Hangzhou");
        store.putObject("orders", new ArrayList<>(Arrays.asList("a", "b")));
        List<Boolean> committed = new ArrayList<>();
        // setInt and setLong only stage values and can be chained; commit writes them and reports
        // the outcome to its callback.
        store.setInt("level", 3).setLong("since", 42L);
        store.commit(committed::add);

        KVStorage reopened = new KVStorageFactory().create("driver_prefs");
        assertEquals("Hangzhou", reopened.getString("city", null));
        assertEquals(Arrays.asList("a", "b"), reopened.getObject("orders", null));
        assertEquals(3, reopened.getInt("level", 0));
        assertEquals(42L, reopened.getLong("since", 0));
        // The callback ran exactly once with true, because there were staged values to write.
        assertEquals(Arrays.asList(true), committed);
    }

    @Test
    public void mmkvStoreTakesOverThePreferencesAndKeepsItsValues() throws InterruptedException {
        // Written while the toggle is still off, so the value lands in SharedPreferences before
        // the MMKV store takes over.
        new KVStorageFactory().create("driver_prefs").putString("city", "Hangzhou");
        ApolloSdk.setToggle(MMKV_TOGGLE, true, null);

        KVStorage store = new KVStorageFactory().create("driver_prefs");
        assertTrue(store instanceof MmkvStorage);
        // The MMKV store finds the value written through SharedPreferences, so existing values are
        // carried over when it opens.
        assertEquals("Hangzhou", store.getString("city", null));
        // with the MMKV switch on, the old file is cleared by a commit on a background thread
        android.content.SharedPreferences old = app.getSharedPreferences("driver_prefs", Context.MODE_PRIVATE);
        // Polls up to 200 times at 10 ms, about two seconds, for the old preferences file to
        // become empty.
        for (int i = 0; i < 200 && !old.getAll().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(old.getAll().isEmpty());
        store.putBoolean("online", true);
        // Once the values have moved, writes and removals go to the MMKV store; the reopened store
        // below confirms both.
        store.remove("city");

        KVStorage reopened = new KVStorageFactory().create("driver_prefs");
        assertTrue(reopened.getBoolean("online", false));
        assertFalse(reopened.has("city"));
    }

    @Test
    public void valueUnderAPlainKeyIsReadAndMovedToTheEncodedKey() {
        // Written directly to SharedPreferences, bypassing the store, so the value sits under the
        // plain key.
        app.getSharedPreferences("old_prefs", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit();

        KVStorage store = new KVStorageFactory().create("old_prefs");
        assertEquals("t-1", store.getString("token", null));

        // Reading moved the value: the plain key is gone from the file, yet a new store still
        // finds it under the encoded key.
        assertFalse(app.getSharedPreferences("old_prefs", Context.MODE_PRIVATE).contains("token"));
        assertEquals("t-1", new KVStorageFactory().create("old_prefs").getString("token", null));

        // so does the MMKV store: the moved value is found again by a new store
        app.getSharedPreferences("old_mmkv", Context.MODE_PRIVATE).edit().putString("token", "t-2").commit();
        ApolloSdk.setToggle(MMKV_TOGGLE, true, null);
        // Reading twice through fresh stores shows the first read put the value where the second
        // read also looks.
        assertEquals("t-2", new KVStorageFactory().create("old_mmkv").getString("token", null));
        assertEquals("t-2", new KVStorageFactory().create("old_mmkv").getString("token", null));
    }

    @Test
    public void commitWithNothingPendingReportsFalse() {
        List<Boolean> committed = new ArrayList<>();
        new KVStorageFactory().create("driver_prefs").commit(committed::add);
        // Idles the main looper so a callback posted there has run before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Nothing was staged, so commit reports false.
        assertEquals(Arrays.asList(false), committed);
    }
}
