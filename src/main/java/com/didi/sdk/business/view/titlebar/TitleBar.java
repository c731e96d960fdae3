package com.didi.sdk.business.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of a page: a back button that closes the page, and the page's title.
 */
public class TitleBar extends LinearLayout {

    private final TextView titleView;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView back = new TextView(context);
        back.setText("<");
        back.setPadding(0, 0, padding, 0);
        back.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(titleView);
        if (context instanceof Activity) {
            titleView.setText(((Activity) context).getTitle());
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
