/*
 * Clips a view to a rounded outline of the given corner radius, through a static helper or an
 * instance bound to one view; below Lollipop nothing happens.
 */
package com.didi.sdk.tools.utils.outline;

import android.os.Build;
import android.view.View;

public class ViewOutlineClipper {

    private final View view;

    public ViewOutlineClipper(View view) {
        this.view = view;
    }

    public static void clip(View view, float cornerRadius) {
        new ViewOutlineClipper(view).setCornerRadius(cornerRadius);
    }

    public void setCornerRadius(float cornerRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new CornerOutlineProvider(cornerRadius));
        }
    }
}
