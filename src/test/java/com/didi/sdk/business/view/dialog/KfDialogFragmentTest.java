/*
 * Shows dialogs through DialogManager on a FragmentActivity, either with the default bottom-style
 * factory or a given one, and records the button type each press reports. show idles the main
 * looper after showDialog, so the fragment is added and its view exists before the test reads it.
 * The tests cover which text goes where, which views are hidden, the button colours, which presses
 * reach the listener and that the dialog closes. The loading dialog is checked through showLoading
 * and dismissLoading on the same activity.
 */
package com.didi.sdk.business.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DialogServiceProvider.DialogInfo;
import com.didi.sdk.business.view.R;
import com.didi.sdk.business.view.dialog.base.AbsDialogFragment;
import com.didi.sdk.business.view.dialog.bottom_style.KfDialogFactory;
import com.didi.sdk.business.view.dialog.center_style.KfNoticeDialogFactory;
import com.didi.sdk.tools.widgets.loading.KfLoadingDialog;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs behind DialogManager: the bottom-style dialog fragment and the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class KfDialogFragmentTest {

    private FragmentActivity activity;
    /**
     * Collects each pressed button's type in order; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<Integer> pressed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // A FragmentActivity, since showDialog returns nothing for a plain Activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * type is the value the listener gets back on a press, and highlight marks the button drawn
     * emphasised.
     */
    private static DialogInfo.DialogButtonInfo button(int type, String text, boolean highlight) {
        return new DialogInfo.DialogButtonInfo.Builder().setType(type).setText(text).setHighlight(highlight).build();
    }

    private AbsDialogFragment show(DialogInfo info) {
        return show(info, new KfDialogFactory());
    }

    private AbsDialogFragment show(DialogInfo info, DialogServiceProvider.DialogFactory factory) {
        // The listener ignores dialogId and tag and keeps only the button type.
        AbsDialogFragment dialog = DialogManager.getInstance().showDialog(activity, info,
                (dialogId, buttonType, tag) -> pressed.add(buttonType), factory);
        // Idling lets the fragment transaction run, so requireView does not throw.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void dialogShowsItsInfoAndAButtonPressActsAndCloses() {
        // Buttons are placed in the order added: the second one, "Upload", lands on
        // horizontal_second_button.
        AbsDialogFragment dialog = show(new DialogInfo.Builder()
                .setTitle("Car check")
                .setMessage("Upload the photos of your car")
                .addButton(button(2, "Later", false))
                .addButton(button(1, "Upload", true))
                .build());

        View view = dialog.requireView();
        assertEquals("Car check", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Upload the photos of your car", ((TextView) view.findViewById(R.id.content)).getText().toString());
        TextView confirm = view.findViewById(R.id.horizontal_second_button);
        assertEquals("Upload", confirm.getText().toString());
        // The highlighted button's text is opaque white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, confirm.getCurrentTextColor());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one press, of type 1.
        assertEquals(List.of(1), pressed);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void unusedButtonsAndEmptyTextsAreHiddenAndCloseSaysNothing() {
        AbsDialogFragment dialog = show(new DialogInfo.Builder()
                .setMessage("Network error")
                .addButton(button(1, "OK", true))
                .build());

        // With no title set and a single button, both the title and the second horizontal button
        // are gone.
        View view = dialog.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.horizontal_second_button).getVisibility());

        // The close button dismisses without calling the listener, so pressed stays empty.
        view.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pressed.isEmpty());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void noticeDialogColoursTheHighlightedButtonInTheAppsColour() {
        AbsDialogFragment dialog = show(new DialogInfo.Builder()
                .setMessage("Go offline?")
                .addButton(button(2, "Stay", false))
                .addButton(button(1, "Go offline", true))
                .build(), new KfNoticeDialogFactory());

        View view = dialog.requireView();
        TextView stay = view.findViewById(R.id.first_button);
        // In the centre notice dialog the plain button is grey 0xFF666666, and the highlighted one
        // takes primary_color.
        assertEquals(0xFF666666, stay.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.primary_color),
                ((TextView) view.findViewById(R.id.second_button)).getCurrentTextColor());

        stay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), pressed);
    }

    @Test
    public void noDialogWithoutAFragmentActivity() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity cannot host the fragment, so showDialog returns null and the null
        // listener is never reached.
        assertNull(DialogManager.getInstance().showDialog(plain, new DialogInfo(), null, new KfDialogFactory()));
    }

    @Test
    public void loadingDialogShowsTheMessageAndIsDismissed() {
        // showLoading returns the loading dialog already showing the given message; the false flag
        // is not checked here.
        KfLoadingDialog loading = DialogManager.getInstance().showLoading(activity, "Loading", false);
        assertTrue(loading.isShowing());
        assertEquals("Loading", ((TextView) loading.findViewById(R.id.kf_loading_message)).getText().toString());

        // Dismissed by passing the activity, not the dialog object.
        DialogManager.getInstance().dismissLoading(activity);
        assertFalse(loading.isShowing());
    }
}
