/*
 * Gives a view a rounded-rectangle outline, which is used for its shadow and, when clipping to the
 * outline is on, for clipping.
 */
package com.didi.sdk.tools.utils.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view as a rectangle of its own size with rounded corners of the given radius.
 */
class CornerOutlineProvider extends ViewOutlineProvider {

    private final float cornerRadius;

    CornerOutlineProvider(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on each call, so the outline follows the view's current width and
        // height; the radius is in pixels.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
    }
}
