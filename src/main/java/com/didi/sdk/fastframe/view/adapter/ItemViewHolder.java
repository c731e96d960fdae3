/*
 * Inflates a row layout once and tags the row view with its holder, so a recycled convertView
 * leads back to the same holder; child views looked up through it are cached by id.
 */
package com.didi.sdk.fastframe.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class ItemViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    private View itemView;

    private ItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    static ItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ItemViewHolder(context, parent, layoutId);
        }
        // Reuse relies on ListView passing back a view of the same view type, and hence the same
        // layout; layoutId is not read on this path.
        return (ItemViewHolder) convertView.getTag();
    }

    /**
     * 通过viewId获取该ListView的子View,查找结果会被缓存
     */
    View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    View getItemView() {
        return itemView;
    }
}
