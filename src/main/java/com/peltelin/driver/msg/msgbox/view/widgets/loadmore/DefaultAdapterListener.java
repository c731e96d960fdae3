/*
 * Builds the default footer from a layout holding a text view and a RefreshLoadingView, and binds
 * it for both footer modes. Both binds show the footer only while loading and otherwise make it
 * invisible, so it keeps its space. While loading, the load-more bind starts the spinner with the
 * loading text, and the no-more bind stops and removes the spinner and shows the no-more text.
 * Holders of any other type are left untouched.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.msgbox.view.widgets.refresh.RefreshLoadingView;

public class DefaultAdapterListener implements AdapterListener {

    @Override
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_loadmore_footer, parent,
                false);
        return new FooterHolder(view);
    }

    @Override
    public void bindNoMoreFooter(RecyclerView.ViewHolder holder, boolean isLoading) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // isLoading both shows the footer and decides whether the no-more text is applied.
            footer.setVisible(isLoading);
            if (isLoading) {
                footer.showNoMore();
            }
        }
    }

    @Override
    public void bindLoadMoreFooter(RecyclerView.ViewHolder holder, boolean isLoading) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            footer.setVisible(isLoading);
            if (isLoading) {
                footer.showLoading();
            }
        }
    }

    /**
     * Each FooterHolder constructor fills these from string resources, and all holders of this
     * listener share them.
     */
    private String noMoreText = "";
    private String loadingText = "";

    private class FooterHolder extends RecyclerView.ViewHolder {

        public RefreshLoadingView loadingView;
        public KfTextView tv;

        public FooterHolder(View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.refresh_header_tv);
            loadingView = itemView.findViewById(R.id.refresh_header_icon);

            noMoreText = itemView.getResources().getString(R.string.no_more);
            loadingText = itemView.getResources().getString(R.string.loading_now);
        }

        public void setVisible(boolean visible) {
            if (itemView != null) {
                // Visibility changes only when it differs, toggling between VISIBLE and INVISIBLE
                // so the row keeps its height.
                if (itemView.getVisibility() != View.VISIBLE && visible) {
                    itemView.setVisibility(View.VISIBLE);
                } else if (itemView.getVisibility() == View.VISIBLE && !visible) {
                    itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void showLoading() {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
            tv.setText(loadingText);
        }

        public void showNoMore() {
            if (loadingView != null) {
                loadingView.stopLoading();
                // GONE rather than INVISIBLE, so the spinner takes no space in the row.
                loadingView.setVisibility(View.GONE);
            }
            tv.setText(noMoreText);
        }
    }
}
