/*
 * Card view showing a from address, a to address and a navigation button, each hidden when its
 * text is empty. Every constructor inflates the same layout into this LinearLayout and looks up
 * the child views, so the setters can be called right after construction. When the card is
 * attached to a window, it may add a top margin taken from LayoutUtil, and it does so only once.
 */
package com.peltelin.driver.order_serving.serving.component.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelin.driver.R;
import com.peltelin.driver.util.LayoutUtil;
import com.didi.sdk.tools.utils.TextUtil;

public class SimpleNavCardView extends LinearLayout {

    private TextView fromText;
    private TextView toText;
    private ViewGroup naviButton;
    private View divider;
    private ViewGroup naviLayout;
    private TextView naviButtonText;
    private ImageView fromImage;
    private ImageView toImage;
    /**
     * Set once the extra top margin has been written, so later attaches do not apply it again; it
     * stays false while LayoutUtil reports that no margin is needed, so the check repeats on each
     * attach.
     */
    boolean topMarginApplied ;

    public SimpleNavCardView(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleNavCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SimpleNavCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SimpleNavCardView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    public SimpleNavCardView(Context context, ViewGroup naviGroup, String string) {
        super(context);
        initViews(context);
    }

    public void setFromAdd(String placeName) {
        if (TextUtil.isEmpty(placeName)) {
            this.fromText.setVisibility(GONE);
            this.fromImage.setVisibility(GONE);
        } else {
            this.fromText.setText(placeName);
            this.fromText.setVisibility(VISIBLE);
            this.fromImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike setFromAdd, the text is written even when it is empty, so a previous address is
     * cleared rather than left behind the hidden view.
     */
    public void setToAdd(String placeName) {
        boolean isNameEmpty = TextUtil
                .isEmpty(placeName);
        this.toText.setVisibility(isNameEmpty ? GONE : VISIBLE);
        this.toImage.setVisibility(isNameEmpty ? GONE : VISIBLE);
        this.toText.setText(placeName);
    }

    /**
     * An empty label hides the whole navigation area and its divider together; the old label text
     * is left in place.
     */
    public void setNaviText(String text) {
        if (TextUtil.isEmpty(text)) {
            divider.setVisibility(GONE);
            naviLayout.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            naviLayout.setVisibility(VISIBLE);
            naviButtonText.setText(text);
        }
    }

    /**
     * setNaviClickListener does the same thing; whichever is called last replaces the button's
     * listener.
     */
    public void setNaviListener(OnClickListener listener) {
        naviButton.setOnClickListener(listener);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.gopick_titlebar_layout, this);
        fromText = findViewById(R.id.txt_from);
        fromImage = findViewById(R.id.img_from);
        toText = findViewById(R.id.txt_to);
        toImage = findViewById(R.id.img_to);
        naviLayout = findViewById(R.id.layout_navi);
        naviButton = findViewById(R.id.btn_start_navi);
        naviButtonText = findViewById(R.id.btn_text_start_navi);
        divider = findViewById(R.id.divider);
        setFocusable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // apply the extra top margin only once
        if (!topMarginApplied) {
            if(LayoutUtil.needTopMargin()) {
                // LayoutParams here resolves to LinearLayout.LayoutParams, so the parent must
                // supply that type or the cast fails.
                LayoutParams param = (LayoutParams) getLayoutParams();
                param.topMargin = LayoutUtil
                        .getTopMargin(getContext());
                topMarginApplied = true;
            }
        }
    }

    //设置事件监听
    public void setNaviClickListener(OnClickListener listener) {
        naviButton.setOnClickListener(listener);
    }
}
