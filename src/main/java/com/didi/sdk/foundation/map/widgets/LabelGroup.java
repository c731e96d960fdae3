package com.didi.sdk.foundation.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a hot zone's labels.
 */
public class LabelGroup extends LinearLayout {

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
