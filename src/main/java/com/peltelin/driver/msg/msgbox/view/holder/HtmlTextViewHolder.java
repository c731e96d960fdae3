/*
 * Row that shows the message body beneath the base title and time, preferring the HTML field when
 * present and falling back to plain text.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;

public class HtmlTextViewHolder extends BaseMsgViewHolder {
    private KfTextView text;

    public HtmlTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        text = itemView.findViewById(R.id.text_content);
    }

    @Override
    public void bind(HomeMsg msg, int position) {
        super.bind(msg, position);
        text.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(msg.mH5Text)) {
            text.setText(msg.mText);
        } else {
            // The plain-text result of the first parse is parsed as HTML again, so markup that
            // arrived entity-escaped is rendered as formatting.
            Spanned spanned = Html.fromHtml("" + Html.fromHtml(msg.mH5Text));
            text.setText(spanned);
        }
    }
}
