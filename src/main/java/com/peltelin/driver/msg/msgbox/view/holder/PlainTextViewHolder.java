/*
 * Row that adds a plain-text body under the base title and time and records each bound message as
 * shown in the shared MsgBoxState, keyed by id, type and subtype.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.view.View;

import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.util.MsgBoxState;

public class PlainTextViewHolder extends BaseMsgViewHolder implements View.OnClickListener {

    private KfTextView contentView;

    public PlainTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        contentView = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(HomeMsg msg, int position) {
        super.bind(msg, position);
        if (msg != null) {
            setContent(msg.mText);
            MsgBoxState.getInstance().markShown(msg.mMsgId, msg.mMsgType, msg.mMsgSubType);
        }
    }

    /**
     * Empty or null content hides the view instead of leaving a blank line; the text is set only
     * when it will be visible.
     */
    private void setContent(String con) {
        int visibility = View.GONE;
        if (!TextUtil.isEmpty((CharSequence) con)) {
            contentView.setText(con);
            visibility = View.VISIBLE;
        }
        contentView.setVisibility(visibility);
    }
}
