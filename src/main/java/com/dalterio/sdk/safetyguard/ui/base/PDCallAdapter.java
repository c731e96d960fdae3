/*
 * Renders ShieldInfo items in a grid, choosing the passenger or driver layout by mType. Cells are
 * reused through a ViewHolder kept in the view tag. The listener loads each icon. Driver cells
 * also get a click handler on their item layout and a Glide load with a placeholder chosen by
 * position.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;

public class PDCallAdapter extends GridAdapter<ShieldInfo> {
    public final static int PASSENGER = 1;
    public final static int DRIVER = 0;
    /**
     * Values other than PASSENGER get the driver layout, but only DRIVER gets the driver-only
     * wiring.
     */
    private final int mType;
    private final SafetyEventListener mListener;

    public PDCallAdapter(int type, SafetyEventListener callBack) {
        this.mType = type;
        mListener = callBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (mType == PASSENGER) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.op_sg_psg_shield_item, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.op_sg_drv_shield_item, parent, false);
            }
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.sg_icon);
            holder.title = convertView.findViewById(R.id.sg_title);
            // itemLl is only looked up for DRIVER and stays null otherwise. Every use of it is
            // guarded by the same check.
            if (mType == DRIVER){
                holder.itemLl = convertView.findViewById(R.id.item_ll);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without a listener, passenger icons are never loaded and driver cells get no click
        // handler.
        if (mListener != null) {
            mListener.onDisplayImage(holder.icon, ((ShieldInfo)getItem(position)).icon);
            if (mType == DRIVER){
                // A fresh handler is set on each bind because a recycled cell may have shown
                // another position.
                holder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCallClick(position, ((ShieldInfo)getItem(position)).clickDetail);
                    }
                });
            }
        }
        //司机端加载默认图标
        if (mType == DRIVER) {
            // Position 0 uses op_drv_110, position 1 uses op_drv_safe_bt, and any later position
            // uses sg_default_protect. For example, position 3 shows sg_default_protect until the
            // icon loads. Driver icons are loaded by both the listener and Glide into the same
            // ImageView.
            int defIconId = 0;
            if (position == 0) {
                defIconId = R.drawable.op_drv_110;
            } else if (position == 1) {
                defIconId = R.drawable.op_drv_safe_bt;
            } else {
                defIconId = R.drawable.sg_default_protect;
            }
            Glide.with(parent.getContext())
                    .load(((ShieldInfo)getItem(position)).icon)
                    .placeholder(defIconId).into(holder.icon);
        }
        holder.title.setText(((ShieldInfo)getItem(position)).content);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout itemLl;
    }
}
