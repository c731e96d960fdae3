/*
 * Builds a horizontal bar in code from a back text button that starts hidden, and a centred title
 * that fills the width left over. A text button at the right is created only on the first setTitle
 * call and is reused after that. When the context is an Activity, the constructor already sets the
 * title and points back at onBackPressed. Each later setter call replaces the title and the back
 * listener, so the last call wins.
 */
package com.didi.sdk.business.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelin.driver.R;

/**
 * The bar at the top of a page: a back button and the page's title (at first the page's label,
 * the back button closing the page).
 */
public class TitleBar extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An id given by the layout XML is kept; only a view with no id gets R.id.title_bar, so a
        // lookup by that id can find a bar built in code.
        if (getId() == NO_ID) {
            setId(R.id.title_bar);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp is turned into pixels with the screen density and used on all four sides; at
        // density 2.0 that is 24 px each.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        backView = new TextView(context);
        backView.setId(R.id.title_bar_back);
        backView.setText(R.string.back);
        // The back button stays gone until a setter shows it, so a bar built outside an activity
        // starts with no back button.
        backView.setVisibility(GONE);
        addView(backView);
        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Width 0 with weight 1 gives the title all the space the back view and a later right view
        // leave, and its text is centred inside that space.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (context instanceof Activity) {
            // The lambda captures the context rather than the bar, so a tap on back goes straight
            // to the activity's onBackPressed.
            setTitleHasBack(((Activity) context).getTitle().toString(), v -> ((Activity) context).onBackPressed());
        }
    }

    /**
     * The back button is made visible whatever listener is passed, unlike setTitle, which hides it
     * for a null listener.
     */
    public void setTitleHasBack(String title, View.OnClickListener backListener) {
        titleView.setText(title);
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(backListener);
    }

    /**
     * Stays null until setTitle runs; because it is added after the title, it sits at the far
     * right.
     */
    private TextView rightView;

    /**
     * The title, a back button only when a listener is given, and a text button at the right.
     */
    public void setTitle(String title, View.OnClickListener backListener, String rightText, View.OnClickListener rightListener) {
        titleView.setText(title);
        backView.setVisibility(backListener == null ? GONE : VISIBLE);
        backView.setOnClickListener(backListener);
        // Only the first call creates and adds the view, so repeated setTitle calls never stack
        // extra right buttons.
        if (rightView == null) {
            rightView = new TextView(getContext());
            rightView.setId(R.id.title_bar_right);
            addView(rightView);
        }
        rightView.setText(rightText);
        rightView.setOnClickListener(rightListener);
    }
}
