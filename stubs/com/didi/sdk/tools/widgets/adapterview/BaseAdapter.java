/*
 * Stand-in for the vendor adapter-view SDK's list adapter: a RecyclerView adapter over a list of
 * items, where a subclass makes the holder of each position and the holder shows its item.
 */
package com.didi.sdk.tools.widgets.adapterview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private final List<T> items = new ArrayList<>();

    /** Makes the holder of the row at this position. */
    public abstract BaseViewHolder<T> createViewHolder(int position, ViewGroup parent);

    /** Shows these items (none for null). */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's holder is made for its position.
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
