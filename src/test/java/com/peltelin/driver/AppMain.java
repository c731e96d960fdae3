/*
 * Drives the whole app under Robolectric as one scripted session, from the manifest's launcher
 * through sign-in and the consent dialogs to the home page. follow turns each started intent into
 * a built activity and passes its window to show, which prints the visible texts that collect
 * gathers and saves a PNG numbered by shot. The home page's figures come from a local
 * MockWebServer that serveHomeData starts before any page opens. run calls TestApp.setUp first so
 * the app's System.exit becomes an exception, and main calls tearDown before its own exit.
 */
package com.peltelin.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The program's start under Robolectric, its host here: boots the app from the manifest, starts
 * the launcher page as a launcher does, follows the pages the app opens, prints what each shows
 * and saves a PNG of each under target/screens/. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {

    /**
     * Numbers the saved PNGs in the order they are taken; show increments it before use, so the
     * first file name starts with 1-.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // Installed before anything runs, so any System.exit the app makes during the session
        // throws TestApp.ExitCalled instead of ending the JVM.
        TestApp.setUp();
        serveHomeData();

        System.out.println("== launch, signed out");
        // The launch intent comes from the manifest, as a launcher would start it; the loop then
        // takes each page the app starts, in order, until the login page appears.
        Activity page = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(page instanceof com.didi.sdk.foundation.passport.LoginActivity)) {
            page = follow(shadowOf(app).getNextStartedActivity());
        }
        // The first EditText and the first Button in depth-first order are used as the phone field
        // and the sign-in button.
        EditText phone = find(page.getWindow().getDecorView(), EditText.class);
        phone.setText("13800000000");
        find(page.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== signed in: the launcher again, with the consent dialog");
        page = follow(shadowOf(app).getNextStartedActivity());
        // The dialog the relaunched launcher showed during follow is the latest one, taken here as
        // the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent dialog", consent.getWindow().getDecorView());
        // Index 1 picks the second clickable span in the message; clicking it starts a page, which
        // is followed and at once finished to return to the dialog.
        TextView message = consent.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[1].onClick(message);
        follow(shadowOf(app).getNextStartedActivity()).finish();
        // Cancel shows a second dialog, whose confirm button is pressed next; the print then
        // reports whether the consent dialog is showing again.
        consent.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_cancel).performClick();
        show("refused: second dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(com.didi.sdk.business.view.R.id.kf_dialog_confirm).performClick();
        System.out.println("back to the consent dialog: " + consent.isShowing());
        try {
            // Confirming consent ends in System.exit, which the security manager from
            // TestApp.setUp turns into ExitCalled; the page the app started before exiting is read
            // next.
            consent.findViewById(com.didi.sdk.business.view.R.id.kf_dialog_confirm).performClick();
        } catch (TestApp.ExitCalled e) {
            System.out.println("agreed; the app relaunches itself and ends its process");
        }
        page = follow(shadowOf(app).getNextStartedActivity());
        System.out.println("== consent given: the launcher routes on to the start page, which opens the home page");
        while (!(page instanceof com.peltelin.driver.home.main.MainActivity)) {
            page = follow(shadowOf(app).getNextStartedActivity());
        }
        // Polls up to 100 times with 20 ms of real time each, about 2 s, so the server's reply can
        // arrive off the main thread; each pass runs the main looper until the Orders today figure
        // is shown.
        for (int i = 0; i < 100 && !(texts(page.getWindow().getDecorView()).contains("Orders today")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("home page", page.getWindow().getDecorView());
    }

    /**
     * The app's server on this machine, as the setting driver.server.url names it: it answers the
     * home page's requests with the driver's figures and shortcut links.
     */
    private static void serveHomeData() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path containing dIndexMenu gets two figures, two quick links and a reg_status
                // of 1; every other request gets a bare errno 0, so no call goes unanswered.
                return new MockResponse().setBody(request.getPath().contains("dIndexMenu")
                        ? "{\"errno\":0,\"data\":{\"data_info\":[{\"title\":\"Orders today\",\"value\":\"12\"},"
                        + "{\"title\":\"Income\",\"value\":\"86.5\",\"unit\":\" CNY\"}],"
                        + "\"quick_links\":[{\"content\":\"Rewards\"},{\"content\":\"Wallet\"}],\"driver_info\":{\"reg_status\":1}}}"
                        : "{\"errno\":0}");
            }
        });
        TestApp.startServer(server, "/");

    }

    private static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    /**
     * An intent naming its class is built directly; an implicit one, like the launch intent, is
     * resolved through the package manager. asSubclass throws if the class is not an Activity.
     */
    private Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Advances the main looper's clock by 4 s, so tasks the page posted with delays up to then
        // also run before it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        show(cls.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(name + ":" + texts);
        // A view never laid out has no size and nothing to draw, so only its texts are printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Runs of anything but letters and digits become one hyphen: shot 3 named "refused: second
        // dialog" gives 3-refused-second-dialog.png. The folder must already exist; main makes it.
        File out = new File("target/screens/" + (++shot) + "-" + name.replaceAll("[^A-Za-z0-9]+", "-") + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  saved " + out);
    }

    /**
     * Depth-first, parent before children; every shown TextView with text, EditTexts and Buttons
     * included, adds one indented bracketed line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first, parent before children, root included; returns the first view of the type, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) {
        new File("target/screens").mkdirs();
        Result r = new JUnitCore().run(Request.method(AppMain.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Removes the security manager, so the exit below ends the JVM instead of throwing
        // ExitCalled.
        TestApp.tearDown();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
