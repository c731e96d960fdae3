/*
 * Bottom bar with up to two buttons, left and right, inflated from its own layout. Callers set
 * each button's text and click listener, then call setStyle with a bit mask that chooses which
 * buttons show and which side padding applies. All four constructors run the same initViews, so
 * the child views are ready whichever one is used.
 */
package com.peltelin.driver.order_serving.tripend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.peltelin.driver.R;

/**
 * 底部按钮的view.
 */
public class BottomButtonsView extends FrameLayout {

    // 按钮的位置，用32位整形每一位表示是否有某个按钮出现
    public @interface ButtonStyle {
        /**
         * Bit flags meant to be combined with |: LEFT is 1 and RIGHT is 2, so 3 means both
         * buttons.
         */
        int LEFT = 1, RIGHT = 1 << 1;
    }

    private Button rightButton, leftButton;

    private View buttonsLayout;

    // padding美化
    private int twoButtonPadding, singleButtonPadding;

    public BottomButtonsView(Context context) {
        super(context);
        initViews();
    }

    public BottomButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BottomButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_btn_trip_end, this);

        buttonsLayout = findViewById(R.id.ll_buttons);
        rightButton = findViewById(R.id.btn_right);
        leftButton = findViewById(R.id.btn_left);

        // padding美化
        twoButtonPadding = getResources().getDimensionPixelSize(R.dimen._5);
        // Both side paddings are read in pixels once here and reused by every setStyle call.
        singleButtonPadding = getResources().getDimensionPixelSize(R.dimen._55);
    }

    public void setStyle(@ButtonStyle int style) {

        // count holds how many buttons end up visible and picks the padding below. Example: style
        // 2 hides left and shows right, count is 1, so singleButtonPadding is applied.
        int count = 0;
        if ((style & ButtonStyle.LEFT) != 0) {
            leftButton.setVisibility(VISIBLE);
            count++;
        } else {
            leftButton.setVisibility(GONE);
        }
        if ((style & ButtonStyle.RIGHT) != 0) {
            rightButton.setVisibility(VISIBLE);
            count++;
        } else {
            rightButton.setVisibility(GONE);
        }
        // Style 0 hides the whole bar instead of leaving an empty strip, and the padding is left
        // unchanged.
        if (style == 0) {
            setVisibility(GONE);
        } else {
            // padding美化
            if (count == 2) {
                // Only left and right padding change; top and bottom keep their current values.
                buttonsLayout.setPadding(twoButtonPadding, buttonsLayout.getPaddingTop(), twoButtonPadding, buttonsLayout.getPaddingBottom());
            } else {
                buttonsLayout.setPadding(singleButtonPadding, buttonsLayout.getPaddingTop(), singleButtonPadding, buttonsLayout.getPaddingBottom());
            }
            setVisibility(VISIBLE);
        }
    }

    public void setLeftButton(int id, OnClickListener listener) {
        // Text comes from a string resource id; visibility is left to setStyle.
        leftButton.setText(id);
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(int id, OnClickListener listener) {
        rightButton.setText(id);
        rightButton.setOnClickListener(listener);
    }
}
