/*
 * Shows a progress dialog with an optional message line. Either constructor inflates the same
 * layout. The style defaults to R.style.Dialog unless one is passed. showLoading sets
 * cancelability and message visibility right before showing.
 */
package com.peltelin.driver.other.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.tools.utils.TextUtil;
import com.peltelin.driver.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    /**
     * Kept so that initView and the default-text overload can inflate views and read strings.
     */
    private Context context;

    public LoadingDialog(Context c) {
        super(c, R.style.Dialog);
        this.context = c;
        initView();
    }

    public LoadingDialog(Context c, int style) {
        super(c, style);
        this.context = c;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.driver_sdk_ride_ex_progress_dialog_layout, null);
        super.setContentView(view);
        messageView = view.findViewById(R.id.tv_msg);
    }

    public void showLoading(boolean shouldCancel) {
        showLoading(shouldCancel, context.getString(R.string.driver_sdk_loading));
    }

    public void showLoading(boolean shouldCancel, String text) {
        try {
            setCancelable(shouldCancel);
            // The cast picks the CharSequence overload of TextUtil.isEmpty; an empty message hides
            // the text line instead of showing blank space.
            if (TextUtil.isEmpty((CharSequence) text)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(text);
            }
            // Any exception from show is printed and swallowed, so a failed show leaves the caller
            // unaware.
            super.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
