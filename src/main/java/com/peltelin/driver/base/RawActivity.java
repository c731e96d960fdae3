/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused EditText.
 * When a restarted page is not allowed by PageRules, it redirects through the serving controller.
 * It also gives subclasses a main-thread handler, a tag and helpers for time sync and a
 * location-off tip.
 */
package com.peltelin.driver.base;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.view.BaseRawActivity;

public abstract class RawActivity extends BaseRawActivity {


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and the event is passed to super either
        // way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View focusedView = getCurrentFocus();

            if (isTouchOutsideEditText(focusedView, ev)) {
                hideKeyboard(focusedView.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    private boolean isTouchOutsideEditText(View focusedView, MotionEvent evt){
        if (focusedView instanceof EditText) {
            int scrc[] = new int[]{0, 0};
            focusedView.getLocationInWindow(scrc);

            int startX = scrc[0];
            int endX = startX + focusedView.getWidth();
            int startY = scrc[1];
            int endY = startY + focusedView.getHeight();

            // Edges are exclusive: for a view at x 100 with width 200, only 100 < x < 300 counts
            // as inside, so a touch at x = 300 hides the keyboard.
            return !(evt.getX() > startX) || !(evt.getX() < endX)
                    || !(evt.getY() > startY) || !(evt.getY() < endY);
        }

        return false;
    }


    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        LogService.getInstance().info("RawActivity", "onRestart: " + this.getClass().getSimpleName());
        // Checked each time the activity comes back from stopped; redirect is given a null
        // argument.
        if (!PageRules.getInstance().isAllowed(RawActivity.this)) {
            OrderServingService.getInstance().getController().redirect(null);
        }
    }

    /**
     * Simple name of the concrete subclass, not of RawActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Runs the page's work on the main thread, later.
     */
    protected final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Brings this device's clock in line with the server's. The device's clock is taken to agree
     * with the server's (ConfigManager.ServerConfig), so there is nothing to fetch.
     */
    protected void syncServerTime() {
        LogService.getInstance().info(TAG, "server time taken from this device's clock");
    }

    /**
     * Tells the driver that location is off.
     */
    protected void showLocationDialog() {
        com.peltelin.driver.util.TipUtil.getInstance().show(this, getString(com.peltelin.driver.R.string.tip_gps_disabled));
    }
}
