/*
 * Rebuilds its rows from scratch on every bindData call, so the view never keeps rows from an
 * earlier order; a null or empty list hides the whole area, and a non-empty list shows it again.
 */
package com.didi.sdk.business.broadorder.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.business.broadorder.model.BroadOrderKeyPointInfo;

import java.util.List;

/**
 * The key points of an order's card: one row of three texts per key point; hidden when there are
 * none.
 */
public class OrderKeyInfoAreaView extends LinearLayout {

    public OrderKeyInfoAreaView(Context context) {
        this(context, null);
    }

    public OrderKeyInfoAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(List<BroadOrderKeyPointInfo> keyPoints) {
        // Old rows are cleared before the empty check, so an area hidden for an empty list also
        // holds no stale rows.
        removeAllViews();
        if (keyPoints == null || keyPoints.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (BroadOrderKeyPointInfo keyPoint : keyPoints) {
            LinearLayout row = new LinearLayout(getContext());
            for (String text : new String[]{keyPoint.position1, keyPoint.position2, keyPoint.position3}) {
                TextView cell = new TextView(getContext());
                cell.setText(text);
                // Width 0 with weight 1 splits the row into three equal columns whatever the text
                // length; a null position shows as empty text.
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }
}
