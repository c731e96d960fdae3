/*
 * Base row holder for message-list items: it finds the shared title, time, unread-dot and
 * click-area views, bind fills them from a HomeMsg and logs a show event, and a click dispatches
 * the message's action and, if the message was unread, marks it read locally, on the server and in
 * MsgBoxState. Subclasses override initViews and bind, calling super first so the shared views and
 * msg are ready.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.view.View;

import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.db.HomeMsgDb;
import com.peltelin.driver.msg.MsgHelper;
import com.peltelin.driver.msg.msgbox.view.event.TabSwitchEvent;
import com.peltelin.driver.msg.msgbox.net.MarkReadCallback;
import com.peltelin.driver.msg.msgbox.util.MsgBoxState;
import com.peltelin.driver.util.MsgTrack;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMsgViewHolder extends TypedViewHolder<HomeMsg> implements View.OnClickListener {

    protected View itemLayout;
    protected KfTextView titleView;
    protected KfTextView timeView;
    protected View readStatusView;
    protected HomeMsg msg;

    protected View itemView;

    /**
     * initViews runs inside this constructor, before subclass field initializers, so subclass
     * views must be assigned in an initViews override and not through field initializers that
     * would overwrite them.
     */
    public BaseMsgViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initViews();
    }

    public void initViews() {
        itemLayout = itemView.findViewById(R.id.msg_item_layout);
        titleView = itemView.findViewById(R.id.tv_titlebar_title);
        timeView = itemView.findViewById(R.id.push_time);
        readStatusView = itemView.findViewById(R.id.readStatusIv);

        initExtraViews();
        setItemClickListener();
    }

    private void initExtraViews() {

    }

    @Override
    public void bind(HomeMsg msg, int position) {
        this.msg = msg;
        bindContent(msg.mTitle, msg.mPushTimeInSeconds, msg.isRead());

        MsgTrack.trackShow("msg_list", this.msg.mStatisticsContent);
    }

    /**
     * A blank title hides the unread dot too, so the dot only appears beside a title.
     */
    public void bindContent(String title, long timeInSeconds, boolean isMsgRead) {
        if (!TextUtil.isEmpty((CharSequence) title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            readStatusView.setVisibility(isMsgRead ? View.GONE : View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            readStatusView.setVisibility(View.GONE);
        }
        bindTime(timeInSeconds);
    }

    /**
     * Seconds become milliseconds for formatting, e.g. 1,700,000,000 becomes 1,700,000,000,000;
     * zero or negative hides the time view.
     */
    protected void bindTime(long timeInSeconds) {
        if (timeInSeconds > 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(SystemProperty.formatTime(timeInSeconds * 1000, "MM月dd日 HH:mm"));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void setItemClickListener() {
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MsgTrack.trackClick("msg_list", (msg != null)?msg.mStatisticsContent:null);
        MsgHelper.dispatchAction(view.getContext(), msg, 3);
        // Only a first click on an unread message changes read state; later clicks just track and
        // dispatch.
        if (!msg.isRead()) {
            msg.markRead();
            // Only type -999 messages are also saved to HomeMsgDb, after markRead so the stored
            // copy is read.
            if (msg.mMsgType == -999) {
                HomeMsgDb.getInstance().update(msg);
            }
            EventBus.getDefault().post(new TabSwitchEvent(msg.msgTabType, -1));

            readStatusView.setVisibility(View.GONE);
            new MarkReadCallback().markRead(msg.mMsgId);
            MsgBoxState.getInstance().setDirty(true);
        }
    }
}
