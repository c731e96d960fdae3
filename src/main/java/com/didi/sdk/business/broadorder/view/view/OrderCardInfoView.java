/*
 * Builds a white vertical card of four text lines in a fixed order (title, start, end, extra)
 * once, in the constructor, and fills them from an order on each bind call; the lines are kept as
 * fields, so a later bind only replaces their text.
 */
package com.didi.sdk.business.broadorder.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.business.broadorder.model.BroadOrder;

/**
 * The order's card on the order page: its title, where the trip starts and ends, and what else
 * the server says of it.
 */
public class OrderCardInfoView extends LinearLayout {

    private final TextView title;
    private final TextView from;
    private final TextView to;
    private final TextView extra;

    public OrderCardInfoView(Context context) {
        this(context, null);
    }

    public OrderCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // This is 15 dp in pixels, cast down: at density 2.0 it gives 30 px, and at 1.5 it gives
        // 22 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        title = addLine(20);
        from = addLine(16);
        to = addLine(16);
        extra = addLine(14);
    }

    /**
     * setTextSize(int) is read as sp, so the text follows the user's font scale; each new line is
     * appended below the ones added before it.
     */
    private TextView addLine(int textSizeSp) {
        TextView line = new TextView(getContext());
        line.setTextSize(textSizeSp);
        line.setTextColor(Color.DKGRAY);
        addView(line);
        return line;
    }

    public void bind(BroadOrder order) {
        title.setText(order.mTitle);
        from.setText(order.mFromName);
        to.setText(order.mToName);
        extra.setText(order.mExtraInfo);
    }
}
