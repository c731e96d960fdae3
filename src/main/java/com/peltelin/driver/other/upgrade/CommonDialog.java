/*
 * Builds a general dialog from a fixed layout whose title, icon and buttons stay hidden until a
 * setter reveals them. Callers fill it through setters and insert their own view into the content
 * area with setContentBody. Subclasses reach the buttons, separator and icon through protected
 * fields. Width is stretched to the window only when setFullWidth(true) is set before the dialog
 * starts.
 */
package com.peltelin.driver.other.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelin.driver.R;
import com.didi.sdk.tools.utils.ScreenUtil;

/**
 * 将对话框内容可自定义
 */
public class CommonDialog extends Dialog {
    /**
     * Read only in onStart, so changing it after the dialog is showing has no effect until it
     * starts again.
     */
    private boolean fullWidth;
    protected Button submitButton, cancelButton;
    protected View separator;
    private LinearLayout msgLayout;
    private TextView titleText;
    private ImageView titleBgImage;
    private RelativeLayout contentLayout;
    private View titleLayout;
    protected View icon;
    private FrameLayout iconTitleLayout;
    private ImageView titleIcon;
    private View iconTitleBg;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied here rather than at construction because the window attributes are changed on
        // each start.
        if (fullWidth) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtil.Companion.getWindowWidth();
            getWindow().setAttributes(lp);
        }
    }

    private void initViews() {
        // Called from the constructor, so every field below is set before any setter can run.
        super.setContentView(R.layout.driver_sdk_ride_ex_dialog_layout);
        titleLayout = findViewById(R.id.layout_title);
        // The title area starts hidden and is shown only by setTitleText.
        titleLayout.setVisibility(View.GONE);
        titleText = findViewById(R.id.title_tv);

        icon = findViewById(R.id.ivIcon);
        icon.setVisibility(View.GONE);
        titleIcon = findViewById(R.id.ivIconTitle);
        iconTitleLayout = findViewById(R.id.iconTitleLayout);
        // The icon-title area is never made visible by this class; callers reach it through
        // getIconTitleLayout.
        iconTitleLayout.setVisibility(View.GONE);
        iconTitleBg = findViewById(R.id.iconTitlebg);
        msgLayout = findViewById(R.id.msg_layout);
        contentLayout = findViewById(R.id.layout_content);

        separator = findViewById(R.id.item_btn_sep);
        titleBgImage = findViewById(R.id.imgTitleBg);

        submitButton = findViewById(R.id.submit_btn);
        cancelButton = findViewById(R.id.cancel_btn);
    }


    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    public void setTitleText(String title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public void setSubmitButton(String text, View.OnClickListener listener) {
        submitButton.setText(text);
        submitButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            submitButton.setOnClickListener(listener);
        } else {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setSubmitButton(int resId, View.OnClickListener listener) {
        setSubmitButton(getContext().getString(resId), listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        // The separator shows only when both buttons exist, which is the case once a cancel button
        // is set.
        separator.setVisibility(View.VISIBLE);
        // Gives the submit button the selector used when it sits next to a cancel button.
        submitButton.setBackgroundResource(R.drawable.driver_sdk_dialog_button_ok_selector);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setCancelButton(int resId, View.OnClickListener listener) {
        setCancelButton(getContext().getString(resId), listener);
    }

    public void setContentBody(View view) {
        // A view can have only one parent, so it is detached first. This clears every child of its
        // old parent, not just this view.
        if (view != null && view.getParent() != null) {
            ViewGroup curGroup = (ViewGroup) view.getParent();
            curGroup.removeAllViews();
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Appended after any existing children; earlier content bodies are not removed.
        contentLayout.addView(view, params);
    }

    public void setContentBody(int resId) {
        // The layout is inflated with no parent, so the root's own layout params are dropped and
        // the MATCH_PARENT by WRAP_CONTENT params above apply.
        setContentBody(getLayoutInflater().inflate(resId, null));
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * Sets cancelability and shows the dialog in one step. An exception from show is printed
     * instead of propagated.
     */
    public void showCancelable(boolean shouldCancel) {
        try {
            setCancelable(shouldCancel);
            super.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public FrameLayout getIconTitleLayout() {
        return iconTitleLayout;
    }

    public LinearLayout getMsgLayout() {
        return msgLayout;
    }

    public ImageView getTitleBgImage() {
        return titleBgImage;
    }
}
