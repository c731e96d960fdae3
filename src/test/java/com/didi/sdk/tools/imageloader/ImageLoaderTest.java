/*
 * Loads images through ImageLoader.load into a NetImageView shown in a Robolectric activity, then
 * checks what ends up in the view and which callback ran. Loading finishes asynchronously, so
 * await sleeps and idles the main looper until a condition holds. The callback's return value
 * decides whether ImageLoader still applies its own result: when it returns false on failure the
 * error image is shown, and when it returns true the view is left untouched.
 */
package com.didi.sdk.tools.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.didi.sdk.tools.widgets.NetImageView;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Images from a url into a view through ImageLoader (Glide).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private NetImageView view;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // setup() takes the activity through create, start and resume, so the view is attached to
        // a live window before any load starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new NetImageView(activity);
        activity.setContentView(view);
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * Records which callback ran and returns handled from both, so one factory covers both the
     * handled and the unhandled case.
     */
    private ImageLoader.ImageLoaderCallback callback(boolean handled) {
        return new ImageLoader.ImageLoaderCallback() {
            @Override
            public boolean onSuccess(Drawable imgData) {
                outcomes.add("success");
                return handled;
            }

            @Override
            public boolean onFail() {
                outcomes.add("fail");
                return handled;
            }
        };
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and leaves the
     * failure to the assertions that follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageFromAFileUrlIsShown() throws Exception {
        File png = folder.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG written to disk gives the loader a real file URL to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageLoader.load(view, png.toURI().toString(), 0, 0, callback(false), false, null);
        // Waits for both conditions, since the callback alone does not show that the image was set
        // on the view.
        await(() -> !outcomes.isEmpty() && view.getDrawable() != null);

        assertEquals(List.of("success"), outcomes);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void failedLoadShowsTheErrorImageUnlessTheCallbackHandlesIt() throws Exception {
        String missing = new File(folder.getRoot(), "none.png").toURI().toString();

        // A file URL with no file behind it fails; the callback returns false, so the ic_delete
        // resource passed to load ends up in the view.
        ImageLoader.load(view, missing, android.R.drawable.ic_delete, 0, callback(false), false, null);
        await(() -> !outcomes.isEmpty() && view.getDrawable() != null);
        assertEquals(List.of("fail"), outcomes);
        assertNotNull(view.getDrawable());

        outcomes.clear();
        // Cleared so the next check can tell whether anything was set on the view.
        view.setImageDrawable(null);
        String alsoMissing = new File(folder.getRoot(), "gone.png").toURI().toString();
        ImageLoader.load(view, alsoMissing, android.R.drawable.ic_delete, 0, callback(true), false, null);
        await(() -> !outcomes.isEmpty());
        // An extra idle after the callback lets any late main-thread update run, so a null
        // drawable means nothing was set, not just that it had not been set yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail"), outcomes);
        assertNull(view.getDrawable());
    }
}
