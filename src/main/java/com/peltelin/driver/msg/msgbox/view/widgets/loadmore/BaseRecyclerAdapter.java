/*
 * Adds one footer row after the subclass's data rows and asks for more data when the user scrolls
 * to the end. getItemCount caches the row count in itemCount, which getItemViewType,
 * onBindViewHolder and setLoading then read, so they rely on RecyclerView having asked for the
 * count first. The footer is created and bound through an AdapterListener, which uses the no-more
 * or load-more bind depending on mode. When scrolling goes idle with the last row visible, the
 * scroll listener sets loading and calls onLoadMore; the caller later clears loading and updates
 * hasMore.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.loadmore;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type reserved for the footer, so subclass data view types must avoid this value.
     */
    private static final int TYPE_FOOTER = 9999;

    private static final int MODE_NO_MORE = 1;

    private static final int MODE_LOAD_MORE = 2;

    private int mode = MODE_LOAD_MORE;

    private boolean hasMore = true;

    /**
     * Starts true, so the footer first appears in its loading state until setLoading(false) is
     * called.
     */
    private boolean loading = true;

    private AdapterListener adapterListener;


    public BaseRecyclerAdapter(AdapterListener listener) {
        adapterListener = listener;
        // A null listener falls back to the default footer layout.
        if (listener == null) {
            adapterListener = new DefaultAdapterListener();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return adapterListener.createFooterHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is the last cached row; for example, 5 data rows with hasMore give itemCount
        // 6, and position 5 binds the footer.
        if (hasMore && position == itemCount - 1) {
            if (mode == MODE_NO_MORE) {
                adapterListener.bindNoMoreFooter(holder, loading);
            } else {
                adapterListener.bindLoadMoreFooter(holder, loading);
            }
        } else {
            onBindItemViewHolder((T) holder, position);
        }
    }

    private int itemCount;

    @Override
    public int getItemCount() {
        // An empty list gets no footer: 0 data rows yield 0 rows, not 1, even with hasMore.
        if (hasMore && getDataCount() > 0) {
            itemCount = getDataCount() + 1;
        } else {
            itemCount = getDataCount();
        }
        return itemCount;
    }


    @Override
    public int getItemViewType(int position) {
        if (hasMore && itemCount > 0) {
            if (itemCount - 1 == position) {
                return TYPE_FOOTER;
            }
        }
        return getDataItemViewType(position);
    }

    public abstract T onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataItemViewType(int position); //数据item的实际类型

    public abstract void onBindItemViewHolder(final T holder, int position);

    public abstract int getDataCount(); //数据总的个数

    private ScrollListener scrollListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachScrollListener(recyclerView);
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (null == scrollListener) {
            scrollListener = new ScrollListener();
            recyclerView.addOnScrollListener(scrollListener);
        }
    }


    public void enableLoadMore() {
        mode = MODE_LOAD_MORE;
    }

    public void disableLoadMore() {
        mode = MODE_NO_MORE;
    }

    /**
     * This only gates the scroll trigger; while hasMore is true the footer row still shows, bound
     * as no-more.
     */
    public boolean isLoadMoreEnabled() {
        return (hasMore && mode != MODE_NO_MORE);
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean loading) {
        // An unchanged value returns early, which avoids redundant footer rebinds.
        if (this.loading == loading) {
            return;
        }

        this.loading = loading;
        if (hasMore && itemCount > 0) {
            int last = itemCount - 1;
            try {
                notifyItemChanged(last);
            } catch (Exception e) {
                // notify failures are ignored
            }
        }
    }

    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }


    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (loadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isLoadMoreEnabled()) {
                    // The cast requires a LinearLayoutManager or a subclass; any other manager
                    // throws ClassCastException here.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (null != layoutManager) {
                        int adapterItemCount = recyclerView.getAdapter().getItemCount();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        int layoutChildCount = recyclerView.getChildCount();
                        // Fires when the last adapter row, normally the footer, is visible;
                        // setting loading before the callback keeps the footer in its loading
                        // state, and another idle state at the end fires onLoadMore again.
                        if (lastPosition == adapterItemCount - 1 && layoutChildCount > 0) {
                            setLoading(true);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        }
    }
}
