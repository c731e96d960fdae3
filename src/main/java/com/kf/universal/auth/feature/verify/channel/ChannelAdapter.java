/*
 * A RecyclerView adapter that lists channel beans, each row showing an icon, a name and a check
 * image, and keeps at most one selected position. setChannels copies the given list and marks the
 * row whose channelID matches the requested id. A tap on a row moves the selection, redraws every
 * row and passes the new position and its channel id to the listener. getSelectedChannelId maps
 * the selected position back to an id and returns 0 when no row is selected.
 */
package com.kf.universal.auth.feature.verify.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.pay.onecar.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list: setChannels clears it and copies the caller's elements in, so the
     * caller's list object is never held.
     */
    private List<VerifyBean.ChannelBean> channels = new ArrayList<>();
    /**
     * -1 means no row is selected; with it, bind shows every row unchecked and
     * getSelectedChannelId returns 0.
     */
    private int selectedPosition = -1;

    private OnChannelSelectListener listener;
    private RequestManager glide;

    /**
     * One Glide request manager, bound once to the given context and reused for every icon load in
     * bind.
     */
    public ChannelAdapter(Context context) {
        glide = Glide.with(context);
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(int position, int channelId);
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows and selection stay. The selection is resolved
     * before notifyDataSetChanged, so the first redraw already shows the check.
     */
    public void setChannels(List<VerifyBean.ChannelBean> channels, int selectedChannelId) {
        if (channels == null) {
            return;
        }
        this.channels.clear();
        this.channels.addAll(channels);
        selectChannelById(selectedChannelId);
        notifyDataSetChanged();
    }

    /**
     * Linear scan where the first match wins. For ids [3, 7, 9] and channelId 7, selectedPosition
     * becomes 1. If no id matches, selectedPosition keeps its previous value.
     */
    private void selectChannelById(int channelId) {
        int index = 0;
        for (VerifyBean.ChannelBean item : this.channels) {
            if (item.channelID == channelId) {
                selectedPosition = index;
                break;
            }
            index ++;
        }
    }

    /**
     * Walks the list to the selected index. With ids [3, 7, 9] and selectedPosition 2 it returns
     * 9. It returns 0 for -1 or any index past the end.
     */
    public int getSelectedChannelId() {
        int index = 0;
        for (VerifyBean.ChannelBean item : channels) {
            if (index == selectedPosition) {
                return item.channelID;
            }
            index++;
        }
        return 0;
    }

    /**
     * A full refresh is needed so that every row redraws its check image as unchecked.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_verify_list_item, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(v);
        return viewHolder;
    }

    /**
     * onCreateViewHolder always creates a ChannelViewHolder, so the type check passes for every
     * holder built here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder cvh = (ChannelViewHolder) holder;
            cvh.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Inner class, so each holder reads the adapter's channels, selectedPosition, glide and
     * listener directly.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private ImageView checkBox;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(this);
        }

        public void bind(int pos) {
            VerifyBean.ChannelBean item = channels.get(pos);
            nameView.setText(item.channelName);
            glide.load(item.icon)
                    .into(iconView);
            // The check image is shown as selected only on the row whose position equals
            // selectedPosition.
            checkBox.setImageResource(pos != selectedPosition
                    ? R.drawable.auth_btn_check_unselect
                    : R.drawable.auth_btn_check_select);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing: there is no redraw and no
            // callback.
            if (selectedPosition == getAdapterPosition()) {
                return;
            }
            selectedPosition = getAdapterPosition();
            // A full refresh, because the previously checked row must also clear its image.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChannelSelected(selectedPosition, getSelectedChannelId());
            }
        }
    }
}
