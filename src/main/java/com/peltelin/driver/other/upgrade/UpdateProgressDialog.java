/*
 * Update dialog that extends CommonDialog with a download icon, a ring progress bar, a percentage
 * label, a title and a read-only message field, all inserted as CommonDialog's content body. It
 * starts non-cancelable. initViews switches it into progress mode: the icon hides, the bar shows,
 * and the cancel button becomes a non-clickable status label. showDownloadIcon switches back to
 * the icon.
 */
package com.peltelin.driver.other.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.tools.widgets.RingProgressBar;
import com.peltelin.driver.R;
import com.peltelin.driver.util.StringUtil;

public class UpdateProgressDialog extends CommonDialog {

    /**
     * Progress is always shown on a 0 to 100 scale, whatever max the caller reports.
     */
    private static final int MAX_PROGRESS = 100;

    private RingProgressBar progressBar;
    private ImageView downloadIcon;
    private LinearLayout progressLayout;
    private TextView progressValue;
    private TextView dialogTitle;
    private EditText messageEdit;

    public UpdateProgressDialog(Context context) {
        super(context);
        initViews2();
    }

    private void initViews2() {
        // The inflated layout becomes part of the dialog, so the findViewById calls below find its
        // views.
        super.setContentBody(R.layout.update_dialog_layout);
        downloadIcon = findViewById(R.id.update_dialog_download_icon);
        progressBar = findViewById(R.id.update_dialog_progress_bar);
        progressLayout = findViewById(R.id.update_dialog_progress);
        progressValue = findViewById(R.id.update_dialog_progress_value);
        dialogTitle = findViewById(R.id.update_dialog_title);
        messageEdit = findViewById(R.id.update_dialog_msgs_et);
        // Hides the cursor so the EditText reads as plain text.
        messageEdit.setCursorVisible(false);
        // Back presses and outside taps do not close the dialog; it closes only through code.
        setCancelable(false);
        progressBar.setmMax(MAX_PROGRESS);
    }

    public void setMessage(String message) {
        messageEdit.setVisibility(View.VISIBLE);
        messageEdit.setText(message);
    }

    /**
     * 设置对话框标题
     */
    public void setDialogTitle(String title) {
        dialogTitle.setText(title);
    }

    public void setProgress(int max, int progress) {
        double persent = progress * 1.0 / max;
        // Scales to a percentage: max 2048, progress 1024 gives 0.5 and then 50. With max 0, a
        // positive progress casts to Integer.MAX_VALUE and is capped to 100, while zero progress
        // gives NaN and casts to 0.
        int tempProgress = (int) (persent * 100);
        // Only the upper bound is clamped; a negative progress passes through unchanged.
        if (tempProgress > MAX_PROGRESS) {
            tempProgress = MAX_PROGRESS;
        }
        progressBar.setProgress(tempProgress);
        progressValue.setText(String.valueOf(tempProgress));
    }

    /**
     * Not an override: CommonDialog.initViews is private, so the super constructor never calls
     * this method.
     */
    public void initViews() {
        downloadIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        setLoadingButtonText(StringUtil.getString(getContext(), R.string.txt_upgrade_percent));
    }

    public void showDownloadIcon() {
        downloadIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    public void setLoadingButtonText(String text) {
        cancelButton.setText(text);
        cancelButton.setTextColor(getContext().getResources().getColor(R.color.color_update_dialog_loading));
        cancelButton.setVisibility(View.VISIBLE);
        // The cancel button becomes a status label that cannot be tapped, and the submit button
        // and separator are hidden.
        cancelButton.setClickable(false);
        cancelButton.setBackgroundResource(R.drawable.dialog_button_selector);
        submitButton.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    public void dismissSafely() {
        try {
            dismiss();
            // Listeners are cleared after dismiss so the dialog no longer holds the caller's click
            // handlers. If dismiss throws, they are kept and only an error is logged.
            submitButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);
        } catch (Exception e) {
            LogService.getInstance().error("removeDialog-exception");

        }
    }
}
