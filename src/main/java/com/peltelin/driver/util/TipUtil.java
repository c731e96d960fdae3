/*
 * Keeps at most one long toast alive through a single shared instance: show cancels the current
 * toast before making the next one, and hide cancels it and forgets it.
 */
package com.peltelin.driver.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The one tip shown over the pages (such as "location is off"); a new tip replaces the shown one,
 * and the page hides it once it no longer applies.
 */
public final class TipUtil {

    private static final TipUtil INSTANCE = new TipUtil();

    private Toast tip;

    private TipUtil() {
    }

    public static TipUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, CharSequence text) {
        hide();
        // Making the toast from the application context keeps the stored toast from holding on to
        // the caller's activity.
        tip = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        tip.show();
    }

    public void hide() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
