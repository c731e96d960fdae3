/*
 * Base holder for RecyclerView rows that fills its views from one item of type T via bind.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TypedViewHolder<T> extends RecyclerView.ViewHolder {

    public TypedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int pos);
}
