/*
 * Base for adapters that hold their own copy of the items; subclasses supply only the item views.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list that {@link #notifyData} replaces.
 */
public abstract class GridAdapter<T> extends BaseAdapter {

    private final List<T> mData = new ArrayList<>();

    /**
     * Clearing first means a null list leaves the adapter empty; later changes to the caller's
     * list have no effect on the adapter.
     */
    public void notifyData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids do not stay stable across notifyData.
        return position;
    }
}
