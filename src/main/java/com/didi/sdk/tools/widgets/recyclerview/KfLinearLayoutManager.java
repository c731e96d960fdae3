/*
 * Logs an IndexOutOfBoundsException from the child layout through LogService, under the tag
 * KfLinearLayoutManager, instead of letting it reach the RecyclerView.
 */
package com.didi.sdk.tools.widgets.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.api.LogService;

/**
 * The app's linear list layout: a layout pass that finds the adapter's items changed under it
 * (the list's data replaced while it lays out) is logged and dropped; the next pass lays out the
 * new items.
 */
public class KfLinearLayoutManager extends LinearLayoutManager {

    public KfLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; other exceptions still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogService.getInstance().error("KfLinearLayoutManager", "inconsistent list data", e);
        }
    }
}
