/*
 * Turns on clipping to the view outline in both constructors, so the image is cut to the shape the
 * outline provider reports, which by default is the background's.
 */
package com.didi.sdk.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose content is cut to its background's outline (so a background with rounded corners
 * rounds the image too).
 */
public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
