/*
 * Adapts a list of items to ListView rows, where each item names the layout resource for its row.
 * Layout ids are mapped to consecutive view types, which getViewTypeCount and getItemViewType
 * report. getView fetches or inflates the row through ItemViewHolder, keeps that holder in a
 * field, and then calls the subclass's bindView, inside which findItemView looks up child views of
 * that same row.
 */
package com.didi.sdk.fastframe.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基础的列表Adapter,统一一些ListView使用的规范,泛型T必须实现LayoutItem.<br>
 *
 * @param <T>
 */
public abstract class BaseItemAdapter<T extends LayoutItem> extends BaseAdapter {

    /**
     * Maps a layout id to its view type; entries are only ever added, so types stay stable across
     * setItems calls.
     */
    protected SparseArray<Integer> viewTypes = new SparseArray<>();
    protected Context context;
    protected List<T> items;
    /**
     * Holder of the row most recently handed out by getView; it is set just before bindView so
     * that findItemView reaches that row.
     */
    private ItemViewHolder holder;

    /**
     * 构建Adapter.
     *
     * @param context
     * @param items   初始列表项.
     */
    public BaseItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        buildViewTypes(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Types are kept across lists, so a layoutId keeps its view type and recycled views keep
        // their layout; a layoutId new to the adapter takes the next type.
        buildViewTypes(items);
        notifyDataSetChanged();
    }

    /**
     * 注意：可以用来判断列表是否Empty,修改内容请使用提供的方法!
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 实现Adapter的方法,bindView.<br>
     */
    public abstract void bindView(T item, int position);

    /**
     * 实现Adapter的方法,getView.<br>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        T item = getItemAt(position);
        // Must run before bindView, since the findItemView calls inside bindView read this field.
        holder = ItemViewHolder.get(context, convertView, parent, item.getLayoutId());
        bindView(getItemAt(position), position);
        return holder.getItemView();
    }

    /**
     * 实现Adapter的方法,getViewTypeCount.<br>
     */
    @Override
    public int getViewTypeCount() {
        // ListView rejects a count below one, so a null list, which maps no types, still reports
        // one.
        return Math.max(viewTypes.size(), 1);
    }

    /**
     * 实现Adapter的方法,getItemViewType.<br>
     */
    @Override
    public int getItemViewType(int position) {
        return getItemAt(position) == null ? IGNORE_ITEM_VIEW_TYPE
                                           : viewTypes.get(getItemAt(position).getLayoutId());
    }

    /**
     * 实现Adapter的方法,getCount.<br>
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    protected View findItemView(int viewId) {
        return holder == null ? null : holder.findView(viewId);
    }

    /**
     * New types start at the current map size. With an empty map, ids A, B, A give A and B the
     * types 0 and 1 in set order, and a later list C, A keeps A and gives C type 2.
     */
    private void buildViewTypes(List<T> items) {

        if (items == null) {
            return;
        }
        //将不连续的layoutId映射为从0开始连续的ViewType
        Set<Integer> ids = new HashSet<>();
        int viewType = viewTypes.size();
        for (T item : items) {
            ids.add(item.getLayoutId());
        }
        for (Integer layoutId : ids) {
            if (viewTypes.indexOfKey(layoutId) < 0) {
                viewTypes.put(layoutId, viewType++);
            }
        }
    }
}
