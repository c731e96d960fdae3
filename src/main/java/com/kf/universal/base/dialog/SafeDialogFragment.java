package com.kf.universal.base.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A dialog fragment for universalpay, directly extends from android dialog fragment,
 * we just fixed some lifecycle problem and make the API more friendly:
 * <p>
 * 1.dismiss() will check runOnMainThread by default
 * <p>
 * 2.show() will check same tag problem by default
 */
public class SafeDialogFragment extends DialogFragment {
    /**
     * All show and dismiss work is posted to the main looper so callers may invoke them from any
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void show(final FragmentManager manager, String tag) {
        // A null or empty tag falls back to "dialog", so untagged dialogs replace one another.
        tag = TextUtils.isEmpty(tag) ? "dialog" : tag;
        // Clearing pending callbacks means only the latest show or dismiss request runs; a queued
        // dismiss is dropped by a later show, and vice versa.
        handler.removeCallbacksAndMessages(null);
        final String finalTag = tag;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.isStateSaved()) {
                    return;
                }
                Fragment previousFragment = manager.findFragmentByTag(finalTag);
                // Showing the same instance twice under one tag is a no-op.
                if (previousFragment == SafeDialogFragment.this) {
                    return;
                }
                // Another dialog under the same tag is dismissed first so two never stack.
                if (previousFragment != null && previousFragment instanceof DialogFragment) {
                    ((DialogFragment) previousFragment).dismissAllowingStateLoss();
                }
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(SafeDialogFragment.this, finalTag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions during dismissal are swallowed, for example when the fragment is
                // already detached.
                try {
                    SafeDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    //ignore exceptions raised while dismissing
                }
            }
        });
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
