/*
 * Drives the app's start screens and home page against a MockWebServer whose dispatcher picks each
 * answer from the fields indexMenu, runningOrder, splash and popup. It records every requested
 * path in asked and keeps the bodies of the reverse-geocoding and index-menu requests. setUp signs
 * a driver in and clears the activities started so far, so each test begins signed in and sees
 * only the intents it causes itself. Tests change a field before the request that reads it. They
 * then build activities, poll with short sleeps and TestApp.idle until the expected view, fragment
 * or request appears, and check the intents started next. openHome, texts, startToSplash and push
 * share this flow among the tests.
 */
package com.peltelin.driver.home.main;

import com.didi.sdk.business.api.serving.OrderServingService;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.launcher.LauncherActivity;
import com.peltelin.driver.splash.SplashActivity;
import com.peltelin.driver.startpage.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * A signed-in driver's start reaches the home page, which shows the server's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Default index-menu answer: one data card, one quick link and reg_status 1. A test reassigns
     * this field to change what the next index-menu request receives.
     */
    private String indexMenu = "{\"errno\":0,\"data\":{\"data_info\":[{\"title\":\"Orders today\",\"value\":\"12\"}],"
            + "\"quick_links\":[{\"content\":\"Rewards\"}],\"driver_info\":{\"reg_status\":1}}}";

    /**
     * By default the running-order, start-page and pop-up answers carry errno 0 and no data.
     */
    private String runningOrder = "{\"errno\":0}";
    private String splash = "{\"errno\":0}";
    private String popup = "{\"errno\":0}";
    /**
     * Last non-empty body of a dGeoReverse request; it stays null until such a request arrives.
     */
    private String geoBody;
    /**
     * Bytes served for every path ending in .png. The buffer is empty unless a test writes an
     * image into it.
     */
    private final java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
    /**
     * The dispatcher runs on the server's threads while the test thread reads these, hence the
     * copy-on-write list and the volatile field.
     */
    private final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile String indexMenuBody;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.setUp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getRequestUrl().encodedPath());
                // Reads a clone of the body buffer, so the recorded request keeps its own body
                // unread.
                String body = request.getBody().clone().readUtf8();
                // An empty body does not replace a reverse-geocoding body captured earlier.
                geoBody = request.getPath().contains("dGeoReverse") && !body.isEmpty() ? body : geoBody;
                indexMenuBody = request.getPath().contains("dIndexMenu") ? body : indexMenuBody;
                if (request.getPath().endsWith(".png")) {
                    return new MockResponse().setBody(new okio.Buffer().write(png.toByteArray()));
                }
                // Matches in this order: dIndexMenu in the path, dGetRunningOrder in the path,
                // d_swan_startpage in the body, d_swan_popup in the body, and otherwise a plain
                // errno 0 answer. A request that matches more than one rule gets the first match.
                return new MockResponse().setBody(request.getPath().contains("dIndexMenu") ? indexMenu
                        : request.getPath().contains("dGetRunningOrder") ? runningOrder
                        : body.contains("d_swan_startpage") ? splash : body.contains("d_swan_popup") ? popup
                        : "{\"errno\":0,\"errmsg\":\"OK\"}");
            }
        });
        TestApp.startServer(server, "/");
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(app, "13800000000");
        TestApp.idle();
        // Clears the activities started during sign-in, so getNextStartedActivity in a test
        // returns only what that test started.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // Logs out and runs the resulting main-looper work before the message database is closed
        // and the server is stopped.
        PassportManager.logout(app);
        TestApp.idle();
        com.peltelin.driver.msg.db.HomeMsgDb.getInstance().close();
        TestApp.stopServer(server);
        TestApp.tearDown();
    }



    /** Opens the home page and waits for the server's answer to show. */
    private MainActivity openHome(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume. The loop then polls up to
        // 100 times at 20 ms, about two seconds, for "Orders today". The page is returned even if
        // the text never shows, so the caller's assertions report the failure.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !texts(home.getWindow().getDecorView()).contains("Orders today"); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        return home;
    }

    /**
     * Walks the view tree depth first and wraps the text of each shown TextView in brackets,
     * giving for example "[Orders today][Rewards]".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Back on the home page after the server's registration status changed, the registration page takes its place. */
    @Test
    public void aChangedRegistrationStatusSwapsTheHomePageForTheRegistrationPage() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> page =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        androidx.fragment.app.FragmentManager pages = page.get().getSupportFragmentManager();
        // Polls for about two seconds until the fragment tagged "page_home" has been added.
        for (int i = 0; i < 100 && pages.findFragmentByTag("page_home") == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(pages.findFragmentByTag("page_home").isAdded());

        // reg_status 0 with a registration url. Cycling the page through pause, stop, restart,
        // start and resume makes its next start request the index menu again and receive this
        // answer.
        indexMenu = "{\"errno\":0,\"data\":{\"driver_info\":{\"reg_status\":0,\"reg_url\":\"https://x.test/reg\"}}}";
        page.pause().stop().restart().start().resume();
        // The web page fragment replaces the home fragment, so "page_home" is no longer found.
        for (int i = 0; i < 100 && pages.findFragmentByTag("page_web") == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(pages.findFragmentByTag("page_web").isAdded());
        assertNull(pages.findFragmentByTag("page_home"));
    }

    /** The splash page the signed-in start opens. */
    private SplashActivity startToSplash() {
        // Marks the device as having GPS and runs LauncherActivity. It hands the intent the
        // launcher started to StartActivity, checks that StartActivity then started
        // SplashActivity, and builds that activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Robolectric.buildActivity(StartActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
    }

    @Test
    public void theSignedInStartReachesTheHomePageWithTheServersCards() throws Exception {
        startToSplash();
        // As the next assertion checks, four seconds of main-looper time are enough for the splash
        // page to start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        String shown = texts(openHome(home).getWindow().getDecorView());
        // "12\nOrders today" sits inside one pair of brackets from texts, so the card's value and
        // title are in a single TextView, separated by a newline.
        assertTrue(shown, shown.contains("12\nOrders today"));
        assertTrue(shown, shown.contains("Rewards"));
        assertTrue(shown, shown.contains(app.getString(com.peltelin.driver.R.string.home_empty_tips)));
        // The request, which sets no token itself, carries the signed-in driver's token
        assertTrue(indexMenuBody, indexMenuBody.contains("token=driver-13800000000"));
    }

    /** The start page's entry active now shows on the splash page; a tap opens its link over home. */
    @Test
    public void theSplashShowsTheActiveEntryAndATapOpensItsLinkOverHome() throws Exception {
        MockWebServer tracker = new MockWebServer();
        tracker.start();
        // Entry a's time window runs from 0 to 1 and has already passed. Entry b's window
        // stretches far into the future, so only b should show. b's impression track points to the
        // separate tracker server and its click track to the main server.
        splash = "{\"errno\":0,\"data\":{\"d_swan_startpage\":[{\"image\":\"" + server.url("/a.png")
                + "\",\"timesegs\":[{\"start_time\":0,\"end_time\":1}]},{\"image\":\"" + server.url("/b.png")
                + "\",\"jump_text\":\"Skip\",\"link\":\"https://ads/b\",\"timesegs\":[{\"start_time\":0,\"end_time\":9000000000000}],"
                + "\"imp_tracks\":[\"" + tracker.url("/imp") + "\"],\"click_tracks\":[\"" + server.url("/click") + "\"]}]}}";
        // Writes an 8×8 PNG into png, so every .png request returns a decodable image.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        SplashActivity page = startToSplash();
        android.widget.ImageView image = page.findViewById(com.peltelin.driver.R.id.splash_image);
        // Waits until the tracker has received the impression and the image view has a drawable.
        for (int i = 0; i < 100 && !(tracker.getRequestCount() > 0 && image.getDrawable() != null); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        // the impression track went to the ad's tracker, without the driver's token
        assertNull(tracker.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl().queryParameter("token"));
        tracker.shutdown();
        assertEquals("Skip", ((TextView) page.findViewById(com.peltelin.driver.R.id.splash_jump)).getText().toString());
        assertTrue(image.isShown() && image.getDrawable() != null);
        // Only b's image was fetched; a's out-of-date image was never requested.
        assertTrue(asked.toString(), asked.contains("/b.png") && !asked.contains("/a.png"));

        image.performClick();
        // the last started first: the link over home
        assertEquals("https://ads/b", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // This wait only sleeps and does not run the main looper; the click track must reach the
        // server without it.
        for (int i = 0; i < 100 && !asked.contains("/click"); i++) {
            Thread.sleep(20);
        }
        assertTrue(asked.toString(), asked.contains("/click"));
    }

    /** The home page's start asks the server for a running order; with none the launch pop-up shows. */
    @Test
    public void aStartWithNoRunningOrderShowsTheLaunchPopUp() throws Exception {
        // One pop-up entry of type posterImage, whose image is served from the png buffer.
        popup = "{\"errno\":0,\"data\":{\"d_swan_popup\":[{\"type\":\"posterImage\",\"image\":\"" + server.url("/p.png") + "\"}]}}";
        MainActivity home = openHome(new Intent(app, MainActivity.class));
        // Polls for about two seconds until the fragment tagged "PopupFragment" has been added.
        for (int i = 0; i < 100 && home.getSupportFragmentManager().findFragmentByTag("PopupFragment") == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }

        assertTrue(asked.toString(), asked.contains("/dGetRunningOrder/index"));
        assertTrue(((com.peltelin.driver.home.banner.internal.PopupDialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("PopupFragment")).isShowing());
    }

    @Test
    public void aStartWithARunningOrderOpensItsServingPage() throws Exception {
        // A running order with status 4, which the assertions below expect to be read as the
        // passenger being on board.
        runningOrder = "{\"errno\":0,\"data\":{\"oid\":\"o7\",\"order_status\":4}}";
        openHome(new Intent(app, MainActivity.class));
        for (int i = 0; i < 100 && !OrderServingService.getInstance().isServing(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }

        Intent serving;
        // Drains the started intents until one names OrderServingActivity. If none does, serving
        // ends up null and the next line throws.
        while ((serving = shadowOf(app).getNextStartedActivity()) != null
                && !serving.getComponent().getClassName().endsWith("OrderServingActivity")) {
        }
        assertEquals("o7", serving.getStringExtra("oid"));
        assertTrue(OrderServingService.getInstance().getServingState().getStatus().isPassengerOnBoard());
        // With a running order, the start does not request dGetExtraWindowInfo.
        assertFalse(asked.toString(), asked.contains("/dGetExtraWindowInfo/index"));
    }

    @Test
    public void aPushedHomeMessageShowsOnTheHomePage() throws Exception {
        MainActivity home = openHome(new Intent(app, MainActivity.class));
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(com.peltelin.driver.R.string.home_empty_tips)));

        // the push centre loads its listeners in the background: push until the card shows
        for (int i = 0; i < 50 && !shown.contains("Road closed"); i++) {
            // The same message is pushed up to 50 times, with idling between pushes, until its
            // card shows.
            push("{\"msg_id\":\"m1\",\"msg_type\":1,\"title\":\"Road closed\",\"text\":\"Avoid the bridge\"}");
            shown = texts(home.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("Road closed"));
        assertTrue(shown, shown.contains("Avoid the bridge"));
        assertTrue(shown, !shown.contains(app.getString(com.peltelin.driver.R.string.home_empty_tips)));

        // A box message lights the message button's unread dot
        View dot = home.findViewById(com.peltelin.driver.R.id.msgTipsDotView);
        // The unread dot starts out INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        for (int i = 0; i < 50 && dot.getVisibility() != View.VISIBLE; i++) {
            push("{\"msg_id\":\"m2\",\"msg_type\":-999,\"title\":\"Fees\"}");
        }
        // The dot must be VISIBLE after at most 50 pushes of the box message.
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    private static void push(String body) throws InterruptedException {
        // Wraps the JSON in a UnifyReq whose msg_id is the body's hashCode, so pushing the same
        // body again reuses the same message id.
        byte[] unify = new UnifyReq.Builder().id(90000).msg_id(String.valueOf(body.hashCode())).msg_body(body).build().toByteArray();
        // The UnifyReq goes inside a PushMsg of the unify type and is delivered as an app push
        // message. Each push then sleeps 20 ms and idles, giving the message time to reach the
        // page.
        TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                .type(PushMessageType.kPushMessageTypeUnifyReq.getValue()).payload(ByteString.of(unify)).build().toByteArray());
        Thread.sleep(20);
        TestApp.idle();
    }

    @Test
    public void aDeepLinkToTheHomePageOpensTheLinkedPage() throws Exception {
        // A link in the app's own scheme with scene=2 and oid=o1 must open TripEndActivity, with
        // those values in params_scene and params_oid.
        Intent link = new Intent(app, MainActivity.class)
                .setData(android.net.Uri.parse("hhmvpdrivereightyone://order?scene=2&oid=o1"));
        openHome(link);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.peltelin.driver.order_serving.tripend.view.TripEndActivity.class.getName(),
                opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("params_scene", -1));
        assertEquals("o1", opened.getStringExtra("params_oid"));

        // the links the router names open their pages; one it does not name opens nothing
        String[][] links = {{"heatmap", "com.didi.sdk.foundation.map.HotMapActivity"},
                {"orderpickhall", "com.didi.sdk.business.orderselector.view.OrderSelectorActivity"},
                {"home/setting", "com.peltelin.driver.settings.SettingsActivity"},
                {"home/message", "com.peltelin.driver.msg.msgbox.MsgBoxActivity"},
                {"setting/notificationmanager", "com.peltelin.driver.settings.NotificationSettingsActivity"},
                {"heatmap/nowhere", null}, {"home/nowhere", null}, {"nowhere", null}};
        // Opens the home page once per link and compares the next started activity's class with
        // the expected one, or with null when nothing should open. The link text serves as the
        // assertion message.
        for (String[] each : links) {
            openHome(new Intent(app, MainActivity.class).setData(android.net.Uri.parse("hhmvpdrivereightyone://" + each[0])));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(each[0], each[1], next == null ? null : next.getComponent().getClassName());
        }
        // a web link opens its url as given, a percent or plus sign in it kept
        String url = "https://x.test/p?q=a%2Bb&off=100%";
        // Uri.encode turns the url into a single query value, so after decoding the started page's
        // data must equal the url exactly, including %2B and the trailing %.
        openHome(new Intent(app, MainActivity.class).setData(android.net.Uri.parse(
                "hhmvpdrivereightyone://web?url=" + android.net.Uri.encode(url))));
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
        // a link of another scheme opens nothing
        for (String foreign : new String[] {"otherapp://order?scene=2&oid=o1", "https://web?url=https%3A%2F%2Fx.test"}) {
            openHome(new Intent(app, MainActivity.class).setData(android.net.Uri.parse(foreign)));
            assertEquals(foreign, null, shadowOf(app).getNextStartedActivity());
        }
    }

    /** The home page's deferred start runs for a signed-in driver, four seconds on: locating starts. */
    @Test
    public void theHomePagesDeferredStartBeginsLocatingForASignedInDriver() throws Exception {
        openHome(new Intent(app, MainActivity.class));
        // Locating has not started by the time the home page shows its cards.
        assertFalse(com.didi.sdk.business.api.LocationManager.getInstance().isLocating());

        // Advances the main looper by exactly MainActivity.startupDelayMillis, which is enough for
        // the deferred start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.startupDelayMillis));

        assertTrue(com.didi.sdk.business.api.LocationManager.getInstance().isLocating());
    }

    @Test
    public void goingOnlineAndOfflineSetsTheHomePagesOnlineAndOfflineState() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity home = openHome(new Intent(app, MainActivity.class));
        // While the driver is online the window keeps this flag set, and going offline clears it.
        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // the online state joins the car status 200 ms after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        DriverStateService.getInstance().goOnline();
        // Polls until the keep-screen-on flag appears on the window, about two seconds at most.
        for (int i = 0; i < 100 && (home.getWindow().getAttributes().flags & keepOn) == 0; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(DriverStateService.getInstance().isOnline());
        assertEquals(keepOn, home.getWindow().getAttributes().flags & keepOn);

        // Requesting scene 12 takes the driver offline. The loop waits until isOnline turns false
        // before checking that the flag is cleared.
        DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig.createScene12());
        for (int i = 0; i < 100 && DriverStateService.getInstance().isOnline(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertEquals(0, home.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void theTitleBarOpensThePersonalCentreAndTheMessageBoxAndTheLocationLineAsksWithTheFix() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Sets a GPS fix at 39.9, 116.4 with a 5 m accuracy, before the home page opens.
        com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(app).setLocation(new com.didichuxing.bigdata.dp.locsdk.DIDILocation(
                39.9, 116.4, com.didichuxing.bigdata.dp.locsdk.DIDILocation.GPS_PROVIDER, 5f, 1000L, 0f, 0f, 0));
        MainActivity home = openHome(new Intent(app, MainActivity.class));
        for (int i = 0; i < 100 && geoBody == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        // The reverse-geocoding request sends the fix's latitude and longitude first, as
        // lat=39.9&lng=116.4.
        assertTrue(geoBody, geoBody.startsWith("lat=39.9&lng=116.4"));
        // The location line has been laid out with a width greater than zero.
        assertTrue(home.findViewById(com.peltelin.driver.R.id.locTv).getWidth() > 0);
        home.findViewById(com.peltelin.driver.R.id.personalCenterBtn).performClick();
        assertEquals(DriverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1100); // a second tap within a second is taken as a double tap
        home.findViewById(com.peltelin.driver.R.id.msgCenterBtn).performClick();
        assertEquals(com.peltelin.driver.msg.msgbox.MsgBoxActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
