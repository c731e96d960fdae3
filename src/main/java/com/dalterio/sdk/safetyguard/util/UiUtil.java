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

/**
 * Sizes, colours and drawables of the dashboard's views; sizes are given in dp.
 */
public final class UiUtil {

    private UiUtil() {
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The server's colour (#rrggbb or #aarrggbb), or the default colour resource when it sends none
     * or one that does not parse.
     */
    public static int transformColor(Context context, String color, int defColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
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
            drawable.setBounds(0, 0, dp(context, width), dp(context, height));
        }
        return drawable;
    }

    /**
     * Widens the view's touch area by the given margins (dp) once its parent has laid it out.
     */
    public static void expandViewTouchDelegate(final Context context, final View view, final int top,
                                               final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= dp(context, top);
                bounds.bottom += dp(context, bottom);
                bounds.left -= dp(context, left);
                bounds.right += dp(context, right);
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
        drawable.setCornerRadius(dp(context, radius));
        drawable.setStroke(dp(context, strokeWidth), strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
