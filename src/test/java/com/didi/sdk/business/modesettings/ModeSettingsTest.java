/*
 * Drives the mode-settings dialog end to end on Robolectric. Each test opens the dialog over an
 * empty host activity by firing its deep link through the scheme manager, and answers its network
 * calls from a MockWebServer queue. The test then clicks the dialog's views and asserts on the
 * recorded request bodies and on the dialog's static showing flag. Replies must be queued before
 * the action that sends the request, because the server hands them out in order; takeRequest then
 * pairs each request with the action that caused it. The search-page and date-picker helpers carry
 * a test from the dialog into the screens it opens and back.
 */
package com.didi.sdk.business.modesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.map.sug.business.view.SugSearchActivity;
import com.didi.sdk.business.api.DestinationModeService;
import com.didi.sdk.business.api.ModeSettingsService;
import com.didi.sdk.business.modesettings.view.dialog.ModeSettingDialog;
import com.didi.sdk.business.view.BaseRawActivity;
import com.peltelin.driver.SchemeManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The mode-settings page, opened by its deep link over the page in front: it lists the server's
 * grab modes, saves the driver's choice, and stays open with the server's message on a refusal;
 * a destination picked too near the driver is held on the search page with a reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSettingsTest {

    /**
     * Reply to the settings query with two grab modes, the first selected, and a destination named
     * Airport; tests also queue it as the reply to a save.
     */
    private static final String SETTINGS = "{\"errno\":0,\"data\":{\"real_order\":{\"select_flag\":1,\"items\":{"
            + "\"grab_mode\":{\"item_datas\":[{\"title\":\"Manual grab\",\"value\":1,\"selected\":1},"
            + "{\"title\":\"Auto grab\",\"value\":2,\"selected\":0}]},"
            + "\"real_dest\":{\"dest_set_box_data\":{\"addr_info\":{\"value\":{\"dest_name\":\"Airport\"}}}}}}}}";

    /**
     * Reply with a single grab mode and one traffic-control entry for city 7. The entry's start
     * and end are unset (value -1), and its allowed range is the pair in can_choose_date; the
     * date-range tests edit this entry.
     */
    private static final String RANGES = "{\"errno\":0,\"data\":{\"real_order\":{\"select_flag\":1,\"items\":{"
            + "\"grab_mode\":{\"item_datas\":[{\"title\":\"Manual grab\",\"value\":1,\"selected\":1}]}}},"
            + "\"fiter_order\":{\"setting_items\":{\"traffic_control\":{\"item_data\":[{\"city_id\":7,"
            + "\"control_stime\":{\"value\":-1,\"default_title\":\"Start\"},"
            + "\"control_etime\":{\"value\":-1,\"default_title\":\"End\"},"
            + "\"choose_date_info\":{\"can_choose_date\":[1772452800,1773230400],\"control_num\":5}}]}}}}}";

    /**
     * Empty activity that is in front when the deep link fires, so the dialog is added to its
     * fragment manager under the tag "dialog".
     */
    public static class Host extends BaseRawActivity {
    }

    private final MockWebServer server = new MockWebServer();
    private Host host;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The server answers under /gulfstream/, so every asserted path starts with it.
        TestApp.startServer(server, "/gulfstream/");
        // The host is created and resumed before any test fires the deep link, because the dialog
        // opens over whichever activity is in front.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }

    /**
     * Polls the condition up to 500 times. Each round sleeps 10 ms of real time so work off the
     * main thread can finish, then advances the main looper by 50 ms so anything posted back runs.
     * It gives up silently after about 5 s of sleeping and leaves the following assertions to
     * report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private RadioGroup openByDeepLink() throws Exception {
        server.enqueue(new MockResponse().setBody(SETTINGS));
        SchemeManager.getInstance().openScheme(Uri.parse("kfdriver://modesetting"));
        // ModeSettingDialog.showing is a static flag, so the same check also tells when the dialog
        // closes after a save.
        await(() -> ModeSettingDialog.showing);
        // takeRequest blocks until the page has asked, so a page that never queries the settings
        // stalls here instead of failing an assertion.
        assertEquals("/gulfstream/dGetListenMode/index", server.takeRequest().getPath());
        // Returns the radio group the dialog builds from the reply's grab_mode items.
        return host.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
                .findViewById(R.id.mode_setting_modes);
    }

    @Test
    public void deepLinkOpensThePageWithTheServersModesAndDestination() throws Exception {
        RadioGroup modes = openByDeepLink();

        // The two buttons come from the two item_datas in reply order, and the one with selected 1
        // is checked.
        assertEquals(2, modes.getChildCount());
        assertEquals("Manual grab", ((RadioButton) modes.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) modes.getChildAt(0)).isChecked());
        assertEquals("Auto grab", ((RadioButton) modes.getChildAt(1)).getText().toString());
        // The reply's real_dest name is handed to the destination service as well as to the view.
        assertEquals("Airport", DestinationModeService.getInstance().getDestination().getName());
        assertTrue(ModeSettingsService.getInstance().isSettingsPageShowing());
    }

    @Test
    public void savingSendsTheDriversChoiceAndClosesThePage() throws Exception {
        RadioGroup modes = openByDeepLink();
        ((RadioButton) modes.getChildAt(1)).setChecked(true);
        // The save's reply must be queued before the click, because the click sends the request.
        server.enqueue(new MockResponse().setBody(SETTINGS));

        host.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
                .findViewById(R.id.mode_setting_save).performClick();
        // Taken before waiting for the dialog to close, so this recorded request is the save
        // itself.
        RecordedRequest save = server.takeRequest();
        await(() -> !ModeSettingDialog.showing);

        assertEquals("/gulfstream/dSetListenMode/index", save.getPath());
        // The body is form-encoded. These values contain nothing that encoding changes, so the
        // body is read raw here, while the destination tests decode it first.
        String body = save.getBody().readUtf8();
        assertTrue(body, body.contains("grab_mode=2") && body.contains("dest_name=Airport"));
        assertFalse(ModeSettingDialog.showing);
    }

    /**
     * As a signed-in driver with the fix near Tiananmen, taps the destination, searches the search page and
     * picks the server's one place; returns the search page.
     */
    private SugSearchActivity pickOnTheSearchPage(android.view.View page, String place) throws Exception {
        // Signs in first, because the search request carries a token built from the signed-in
        // number, which is asserted below.
        com.didi.sdk.foundation.passport.PassportManager.signIn(host.getApplication(), "13800000000");
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix from which the page measures how far the picked destination is.
        DIDILocationManager.getInstance(host.getApplication()).setLocation(
                new DIDILocation(39.90, 116.40, DIDILocation.GPS_PROVIDER, 5f, 0L, 0f, 0f, 0d));
        page.findViewById(R.id.mode_setting_dest).performClick();
        // The click starts the search page for a result; Robolectric only records that start, so
        // the test builds the page from the recorded intent.
        android.content.Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        server.enqueue(new MockResponse().setBody("{\"result\":[" + place + "]}"));
        SugSearchActivity sug = Robolectric.buildActivity(SugSearchActivity.class, search).setup().get();
        // The search page's views are found by position: the first child of its content root is
        // the query field and the second is the list of places.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) sug.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) root.getChildAt(0)).setText("West");
        android.widget.ListView places = (android.widget.ListView) root.getChildAt(1);
        // Waits until the server's single place is listed, which also shows the typed query was
        // sent.
        await(() -> places.getCount() > 0);
        // the search page searches through the sug SDK's SugQueryService, as the signed-in driver
        okhttp3.HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/gulfstream/mapapi/textsearch", asked.encodedPath());
        assertEquals("West", asked.queryParameter("query"));
        assertEquals("driver-13800000000", asked.queryParameter("token"));
        places.performItemClick(null, 0, 0);
        // Hands the search page's result back to the host by hand, as the system would on finish,
        // so the dialog sees the picked place.
        shadowOf(host).receiveResult(search, shadowOf(sug).getResultCode(), shadowOf(sug).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return sug;
    }

    @Test
    public void theDestinationPickedOnTheSearchPageIsSent() throws Exception {
        openByDeepLink();
        android.view.View page = host.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        // about 7 km from the driver
        assertTrue(pickOnTheSearchPage(page, "{\"poiName\":\"West Station\",\"latitude\":39.89,\"longitude\":116.32}").isFinishing());

        // The search page finished because about 7 km is beyond the 3.0 km limit; the dialog now
        // holds West Station and its coordinates, which the save must send.
        server.enqueue(new MockResponse().setBody(SETTINGS));
        page.findViewById(R.id.mode_setting_save).performClick();
        // Decoded because the space in the place name is encoded in the form body.
        String body = java.net.URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
        await(() -> !ModeSettingDialog.showing);
        assertTrue(body, body.contains("dest_name=West Station") && body.contains("dest_lat=39.89")
                && body.contains("dest_lng=116.32"));
    }

    @Test
    public void aDestinationNearTheDriverIsHeldWithTheReminder() throws Exception {
        openByDeepLink();
        android.view.View page = host.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        // about 700 m from the driver
        SugSearchActivity sug = pickOnTheSearchPage(page, "{\"poiName\":\"Next Door\",\"latitude\":39.905,\"longitude\":116.405}");

        // At about 700 m, under the 3.0 km limit, the search page stays open with the reminder
        // instead of finishing.
        assertFalse(sug.isFinishing());
        assertEquals("The destination is within 3.0 km; orders this close may not be worth it",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog keeps the server's destination, since no result was accepted.
        assertEquals("Airport", ((android.widget.TextView) page.findViewById(R.id.mode_setting_dest)).getText().toString());
    }

    /** Picks the wheel's index on the picker in front and confirms it. */
    private void pick(int dayIndex) throws Exception {
        // Finds the picker that the range editor opened under the tag "limit_date". Each call
        // confirms whichever picker is in front, so the test's two calls set the range's two ends
        // in turn.
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment)
                host.getSupportFragmentManager().findFragmentByTag("limit_date");
        android.view.ViewGroup wheels = picker.requireView().findViewById(com.didi.sdk.view.picker.R.id.time_picker);
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(dayIndex);
        picker.requireView().findViewById(R.id.confirmBtn).performClick();
        // Waits for the picker to leave, so the next call finds the next picker and not this one.
        await(() -> picker.isRemoving() || !picker.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDateRangeSetInTheEditorIsSent() throws Exception {
        server.enqueue(new MockResponse().setBody(RANGES));
        SchemeManager.getInstance().openScheme(Uri.parse("kfdriver://modesetting"));
        await(() -> ModeSettingDialog.showing);
        // The settings request is taken and dropped, so the next takeRequest returns the save.
        server.takeRequest();
        android.view.View page = host.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        android.widget.ListView ranges = page.findViewById(R.id.mode_setting_limit_listview);
        // Takes the first row's view straight from the adapter and clicks its content to open the
        // date picker.
        ranges.getAdapter().getView(0, null, ranges).findViewById(R.id.mode_setting_limit_content_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 on the first picker, then index 2 on the second.
        pick(1);
        pick(2);
        server.enqueue(new MockResponse().setBody(RANGES));
        page.findViewById(R.id.mode_setting_save).performClick();

        String body = java.net.URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
        await(() -> !ModeSettingDialog.showing);
        // The sent pair differs from the can_choose_date pair in RANGES. That shows the picked
        // values, keyed by the entry's city_id, are what reach the save.
        assertTrue(body, body.contains("traffic_control=[{\"city\":7,\"selected_date\":[1772539200,1772712000]}]"));
    }

    @Test
    public void theDatePickerCanBeConfirmedThroughThePickersOwnConfirm() throws Exception {
        // Has no assertion: it passes as long as opening the picker and calling the picker's own
        // confirmSelection throws nothing.
        server.enqueue(new MockResponse().setBody(RANGES));
        SchemeManager.getInstance().openScheme(Uri.parse("kfdriver://modesetting"));
        await(() -> ModeSettingDialog.showing);
        android.widget.ListView ranges = host.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
                .findViewById(R.id.mode_setting_limit_listview);
        ranges.getAdapter().getView(0, null, ranges).findViewById(R.id.mode_setting_limit_content_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((com.didi.sdk.view.picker.PickerDialog<?>) host.getSupportFragmentManager().findFragmentByTag("limit_date")).confirmSelection();
    }

    @Test
    public void theServersConfirmResendsTheSaveWithTheConfirm() throws Exception {
        openByDeepLink();
        // This errno carries a hook with a content text and two buttons; the test expects an alert
        // instead of a closed page.
        server.enqueue(new MockResponse().setBody("{\"errno\":114111,\"data\":{\"intercept_data\":{\"hook_info\":{"
                + "\"content\":\"Change the mode?\",\"button\":[{\"type\":2,\"text\":\"Not now\"},{\"type\":1,\"text\":\"Change\"}]}}}}"));
        host.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
                .findViewById(R.id.mode_setting_save).performClick();
        server.takeRequest();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        server.enqueue(new MockResponse().setBody(SETTINGS));
        // The positive button is expected to send the save again, this time with
        // intercept_confirm=1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("intercept_confirm=1"));
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsThePageOpen() throws Exception {
        RadioGroup modes = openByDeepLink();
        ((RadioButton) modes.getChildAt(1)).setChecked(true);
        // A nonzero errno with an errmsg, which the page must show as it stands.
        server.enqueue(new MockResponse().setBody("{\"errno\":22222,\"errmsg\":\"No grab orders left today\"}"));

        host.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
                .findViewById(R.id.mode_setting_save).performClick();
        server.takeRequest();
        // Waits for a toast carrying the server's errmsg.
        await(() -> "No grab orders left today".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("No grab orders left today", ShadowToast.getTextOfLatestToast());
        assertTrue(ModeSettingDialog.showing);
        // The store still holds Manual grab as selected, so a refused choice is not written into
        // the stored response.
        assertEquals(1, ModeSettingStore.getInstance().getResponse().data.realOrder.items.grabMode.itemDatas.get(0).selected);
    }
}
