/*
 * Divider row with an optional title. initView inflates the segment layout into this vertical
 * LinearLayout and applies the title text and color from XML attributes, and setTitle and
 * setTitleColor can change them later.
 */
package com.peltelin.driver.order_serving.tripend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltelin.driver.R;

/**
 * 分割线.
 */
public class Segment extends LinearLayout {

    private TextView titleView;

    public Segment(Context context) {
        super(context, null);
        initView(context, null);
    }

    public Segment(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public Segment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so titleView stays null and the setters turn
        // into no-ops.
        if (isInEditMode()) {
            return;
        }
        setOrientation(VERTICAL);
        View root = inflate(context, R.layout.view_common_segment, this);
        titleView = root.findViewById(R.id.segment_text);

        if (attrs != null) {
            // Indexes 0 and 1 are the first two entries of the Segment styleable. A missing color
            // falls back to segment_text_normal, and a missing title gives null text.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Segment);
            String title = ta.getString(0);
            int titleColor = ta.getColor(1, ContextCompat.getColor(context, R.color.segment_text_normal));
            // The TypedArray is recycled as soon as both values are copied into locals, before
            // they are applied.
            ta.recycle();
            setTitle(title);
            setTitleColor(titleColor);
        }
    }

    public void setTitle(CharSequence title) {
        // titleView is null only when built in edit mode, where the call then does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
