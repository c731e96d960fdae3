/*
 * Stand-in for the vendor adapter-view SDK's row holder: the view of one row of a BaseAdapter,
 * which shows the item it is given.
 */
package com.didi.sdk.tools.widgets.adapterview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item in the row's views. */
    public abstract void bind(T item);
}
