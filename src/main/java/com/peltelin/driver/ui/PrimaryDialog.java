/*
 * Builds the consent message from string resources and turns each policy name in it into a
 * ClickableSpan. A tap on a name is passed, with that name and its address, to the
 * PrivacyLinkListener, while the Agree and Disagree presses go to the dialog listener.
 */
package com.peltelin.driver.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.business.view.dialog.KfDialog;
import com.peltelin.driver.R;

/**
 * The first privacy-consent dialog: the policies, each name a link, with Agree and Disagree.
 */
public class PrimaryDialog extends KfDialog implements DialogWithListener {

    /**
     * May stay null; a link tapped before it is set does nothing.
     */
    private PrivacyLinkListener privacyLinkListener;

    public PrimaryDialog(Context context) {
        super(context);
        String message = context.getString(R.string.privacy_dialog_message);
        SpannableString text = new SpannableString(message);
        // The agreement and the policy are linked separately, each span covering its own name, so
        // the two names must not overlap in the message.
        link(text, context.getString(R.string.privacy_user_agreement), context.getString(R.string.privacy_user_agreement_url));
        link(text, context.getString(R.string.privacy_policy), context.getString(R.string.privacy_policy_url));
        setTexts(context.getString(R.string.privacy_dialog_title), text,
                context.getString(R.string.privacy_agree), context.getString(R.string.privacy_refuse));
        ((TextView) findViewById(R.id.kf_dialog_message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString text, final String title, final String url) {
        // Only the first occurrence of the title becomes a link, so each title needs to appear in
        // the message resource.
        int start = text.toString().indexOf(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (privacyLinkListener != null) {
                    privacyLinkListener.onLinkClick(title, url);
                }
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setPrivacyLinkListener(PrivacyLinkListener listener) {
        this.privacyLinkListener = listener;
    }

    @Override
    public void setDialogListener(OnDialogClickListener listener) {
        // Sets the listener field inherited from KfDialog, which receives both button presses.
        this.dialogListener = listener;
    }
}
