/*
 * Creates and binds the footer row; the adapter picks the no-more or load-more bind by mode and
 * passes its loading flag.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.loadmore;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface AdapterListener {
    void bindLoadMoreFooter(RecyclerView.ViewHolder holder, boolean isLoading);

    RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType);

    void bindNoMoreFooter(RecyclerView.ViewHolder holder, boolean isLoading);
}
