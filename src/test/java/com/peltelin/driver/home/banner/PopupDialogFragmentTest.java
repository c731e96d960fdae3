/*
 * Tests that PopupDialogFragment shows its banners in list order in its banner container, moves to
 * the next banner on each close click, and dismisses itself after the last one, calling its
 * dismiss listener once.
 */
package com.peltelin.driver.home.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.peltelin.driver.R;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.home.banner.internal.PopupDialogFragment;
import com.peltelin.driver.home.banner.internal.popupwebview.ImageFragment;
import com.peltelin.driver.home.banner.model.PopupBannerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The launch pop-up shows its banners one after another and is dismissed when the last is
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogFragmentTest {

    private FragmentActivity activity;
    /**
     * Counts dismiss listener calls; it must stay 0 until the last banner is closed.
     */
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // A plain FragmentActivity built through resume hosts the pop-up's fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * An IMAGE banner told apart from others only by its id; most other fields are left null.
     */
    private static PopupBannerItem image(String id) {
        return new PopupBannerItem(new PopupBannerItem.Data(id, PopupBannerItem.Data.Type.IMAGE, null, null,
                null, 1.33f, null, null, null));
    }

    /**
     * The child fragment in the pop-up's banner container at this moment, or null.
     */
    private Fragment shownBanner(PopupDialogFragment popup) {
        return popup.getChildFragmentManager().findFragmentById(R.id.popup_banner_container);
    }

    @Test
    public void closingEachBannerShowsTheNextThenDismisses() {
        PopupDialogFragment popup = new PopupDialogFragment();
        popup.setOnDismissListener(() -> dismissed++);
        popup.show(activity.getSupportFragmentManager(), Arrays.asList(image("a"), image("b")));
        // Runs the fragment work that show posted, so the pop-up and its first banner are attached
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.isShowing());
        ImageFragment first = (ImageFragment) shownBanner(popup);
        assertEquals("a", first.getData().getId());

        // After a close click, idle lets the pop-up's fragment change settle before the container
        // is read again.
        first.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageFragment second = (ImageFragment) shownBanner(popup);
        assertEquals("b", second.getData().getId());
        assertEquals(0, dismissed);

        // Closing the last banner must dismiss the pop-up and call the listener exactly once.
        second.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed);
    }
}
