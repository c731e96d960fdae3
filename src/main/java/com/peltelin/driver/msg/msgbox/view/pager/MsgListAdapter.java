/*
 * Holds the shown tab's messages and picks one of four row layouts and holders for each.
 * BaseRecyclerAdapter supplies the paging that the fragment switches on and off. This class fills
 * in its data hooks: count, type, holder creation and binding, all indexed by position in
 * messages.
 */
package com.peltelin.driver.msg.msgbox.view.pager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayer;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.view.holder.HtmlTextViewHolder;
import com.peltelin.driver.msg.msgbox.view.holder.PlainTextViewHolder;
import com.peltelin.driver.msg.msgbox.view.holder.SpeakerViewHolder;
import com.peltelin.driver.msg.msgbox.view.holder.TextImageViewHolder;
import com.peltelin.driver.msg.msgbox.view.holder.TypedViewHolder;
import com.peltelin.driver.msg.msgbox.view.widgets.loadmore.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a message tab: a voice message gets a speaker, one with a picture the picture, one
 * with an HTML body the rendered body, the rest their plain text.
 */
class MsgListAdapter extends BaseRecyclerAdapter<TypedViewHolder<HomeMsg>> {

    /**
     * getDataItemViewType returns these types, and onCreateItemViewHolder maps each to a layout;
     * any other value gets the plain row.
     */
    private static final int TYPE_PLAIN = 0;
    private static final int TYPE_HTML = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_SPEAKER = 3;

    /**
     * The adapter's own copy of the rows; setMessages is the only writer.
     */
    private final List<HomeMsg> messages = new ArrayList<>();

    MsgListAdapter() {
        super(null);
    }

    void setMessages(List<HomeMsg> list) {
        // Clear then copy: later changes to the caller's list don't reach the rows, and an empty
        // list empties the adapter.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TypedViewHolder<HomeMsg> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SPEAKER:
                SpeakerViewHolder holder = new SpeakerViewHolder(inflater.inflate(R.layout.msg_item_speaker, parent, false));
                // Every speaker row is given the same shared MsgAudioPlayer instance.
                holder.setAudioPlayer(MsgAudioPlayer.getInstance());
                return holder;
            case TYPE_IMAGE:
                return new TextImageViewHolder(inflater.inflate(R.layout.msg_item_image, parent, false));
            case TYPE_HTML:
                return new HtmlTextViewHolder(inflater.inflate(R.layout.msg_item_html, parent, false));
            default:
                return new PlainTextViewHolder(inflater.inflate(R.layout.msg_item_plain, parent, false));
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        HomeMsg msg = messages.get(position);
        // The checks run voice, then picture, then HTML. A message with both a voice and a picture
        // gets the speaker row; one with only mH5Text gets the HTML row; one with neither gets the
        // plain row.
        if (msg.hasVoice()) {
            return TYPE_SPEAKER;
        }
        if (!TextUtils.isEmpty(msg.mPicUrl)) {
            return TYPE_IMAGE;
        }
        return TextUtils.isEmpty(msg.mH5Text) ? TYPE_PLAIN : TYPE_HTML;
    }

    @Override
    public void onBindItemViewHolder(TypedViewHolder<HomeMsg> holder, int position) {
        // The holder gets the position as well as the message.
        holder.bind(messages.get(position), position);
    }

    @Override
    public int getDataCount() {
        return messages.size();
    }
}
