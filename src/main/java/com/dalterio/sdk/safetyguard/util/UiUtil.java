/*
 * Static helpers for the dashboard views: colour parsing with a resource fallback, text drawables
 * sized in dp, wider touch targets, rounded rectangles and the status bar height. Every size
 * argument is converted to pixels through DensityUtils before use.
 */
package com.dalterio.sdk.safetyguard.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.StatusBarUtil;

/**
 * Sizes, colours and drawables of the dashboard's views; sizes are given in dp.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /**
     * The server's colour (#rrggbb or #aarrggbb), or the default colour resource when it sends none
     * or one that does not parse.
     */
    public static int transformColor(Context context, String color, int defColorRes) {
        // An empty or null colour skips parsing and goes straight to the fallback; a parse failure
        // is logged and falls through to the same fallback.
        if (!TextUtils.isEmpty(color)) {
            try {
                // For example "#80FF0000" gives red at about half opacity, and an unknown string
                // throws IllegalArgumentException.
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                SgLog.e("UiUtil", "bad colour " + color);
            }
        }
        return ContextCompat.getColor(context, defColorRes);
    }

    /**
     * The drawable sized width x height (dp) to sit beside a text; null stays null.
     */
    public static Drawable getTextDrawable(Context context, Drawable drawable, int width, int height) {
        if (drawable != null) {
            // Bounds must be set before the drawable is placed beside text, otherwise it draws
            // with zero size.
            drawable.setBounds(0, 0, DensityUtils.dp2px(width), DensityUtils.dp2px(height));
        }
        return drawable;
    }

    /**
     * Widens the view's touch area by the given margins (dp) once its parent has laid it out.
     */
    public static void expandViewTouchDelegate(final Context context, final View view, final int top,
                                               final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        // A view with no parent gets no wider touch area, and the call returns quietly.
        if (parent == null) {
            return;
        }
        // Posted so that getHitRect runs after the pending layout; before layout the rect would
        // still be empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // The margins grow the rect outward; for example, at density 2 a top of 10 px with
                // top 8 becomes 10 - 16 = -6 px.
                bounds.top -= DensityUtils.dp2px(top);
                bounds.bottom += DensityUtils.dp2px(bottom);
                bounds.left -= DensityUtils.dp2px(left);
                bounds.right += DensityUtils.dp2px(right);
                // A parent holds only one TouchDelegate, so a later call for a sibling view
                // replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * A rounded rectangle: stroke width and corner radius in dp, stroke and fill colours.
     */
    public static GradientDrawable getGradientDrawable(Context context, float strokeWidth, int radius,
                                                       int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dp2px(radius));
        drawable.setStroke(DensityUtils.dp2px(strokeWidth), strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
