/*
 * Builds a vertical button from three stacked children: the label, a message line and a spinner.
 * setState switches it between a main and a secondary look. startLoading swaps the label for the
 * spinner and stopLoading swaps them back, while the message line shows only when it holds text.
 */
package com.didi.sdk.business.broadorder.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button of the order page: its label, a line under it (the countdown) and a spinner while its
 * request is out. State 1 is the page's main action, 0 a secondary one.
 */
public class BroadOrderButton extends LinearLayout {

    private final TextView label;
    private final TextView msg;
    private final ProgressBar progress;

    public BroadOrderButton(Context context) {
        this(context, null);
    }

    public BroadOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; for example, density 2.0 gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels.
        label.setTextSize(18);
        addView(label);
        msg = new TextView(context);
        msg.setGravity(Gravity.CENTER);
        msg.setVisibility(GONE);
        addView(msg);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress);
        // Called after all children exist, since setState colours label and msg; every new button
        // starts with the secondary look.
        setState(0);
    }

    public void setState(int state) {
        // Only 1 is main; every other value gets the secondary look.
        boolean main = state == 1;
        setBackgroundColor(main ? Color.parseColor("#FC9153") : Color.WHITE);
        label.setTextColor(main ? Color.WHITE : Color.DKGRAY);
        msg.setTextColor(main ? Color.WHITE : Color.GRAY);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    public void setMsg(CharSequence text) {
        msg.setText(text);
        // Null or empty text hides the line, so an empty countdown takes no space.
        msg.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void startLoading() {
        progress.setVisibility(VISIBLE);
        // The message line stays as it is while loading.
        label.setVisibility(GONE);
    }

    public void stopLoading() {
        progress.setVisibility(GONE);
        label.setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        // Follows the spinner's visibility, so it is true from startLoading until stopLoading.
        return progress.getVisibility() == View.VISIBLE;
    }
}
