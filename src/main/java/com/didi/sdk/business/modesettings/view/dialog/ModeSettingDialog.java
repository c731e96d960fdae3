/*
 * Hosts ModeSettingFragment inside a dialog. onCreateView builds a bare FrameLayout with a
 * generated id and adds the fragment to it through the child fragment manager. The static showing
 * flag turns on when the dialog starts and off when it is destroyed, so other code can check it
 * without a reference to the dialog.
 */
package com.didi.sdk.business.modesettings.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.business.modesettings.view.fragment.ModeSettingFragment;

/**
 * The mode-settings page shown over the page in front.
 */
public class ModeSettingDialog extends DialogFragment {

    /** Whether the page is showing over some page. */
    public static boolean showing;

    public static ModeSettingDialog newInstance() {
        return new ModeSettingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        // Add only on first creation: after a restore the child fragment manager brings back the
        // old fragment, and adding again would stack two; commitNow puts it in place before the
        // frame is returned.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(frame.getId(), new ModeSettingFragment()).commitNow();
        }
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    public void onDestroy() {
        showing = false;
        super.onDestroy();
    }
}
