/*
 * Adapts a list of ItemData rows to a RecyclerView. setItems replaces the whole list and redraws
 * every row. getItemViewType takes each row's own number, onCreateViewHolder maps that number to a
 * holder, and onBindViewHolder hands the row and its position to the holder's bind. The adapter
 * copies the rows into its own list, so later changes to the caller's list do not change what is
 * shown.
 */
package com.peltelin.driver.home.component.mainview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltelin.driver.home.component.mainview.viewholder.banner.HomeBannerViewHolder;
import com.peltelin.driver.home.component.mainview.viewholder.emptytips.HomeEmptyViewHolder;
import com.peltelin.driver.home.component.mainview.viewholder.header.HomeHeaderViewHolder;
import com.peltelin.driver.home.component.mainview.viewholder.msg.HomeNormalMsgViewHolder;
import com.peltelin.driver.home.component.mainview.viewholder.msg.HomePicMsgViewHolder;
import com.peltelin.driver.home.component.mainview.viewholder.msg.HomeServeNoticeMsgViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home page's list: one row per item of the home data (location, header, banners, messages,
 * reward cards, or the empty placeholder), each shown by the holder of its view type.
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.AbsViewHolder> {

    private final List<ItemData> items = new ArrayList<>();

    /**
     * Shows the list's new rows in place of the old ones.
     */
    public void setItems(List<ItemData> newItems) {
        // Cleared before adding, so a null newItems leaves the list empty instead of failing.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Rebinds every row through onBindViewHolder, so holders get bind, not bindPartial, on
        // this path.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's number picks the holder; a row whose getViewType() is 11 gets a
        // HomeBannerViewHolder.
        return items.get(position).getViewType();
    }

    /**
     * The holder of the view type; a type with no holder here (the reward and web cards) gets an
     * empty row.
     */
    @NonNull
    @Override
    public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return HomeHeaderViewHolder.Companion.build(inflater, parent);
            case 1:
                return HomeEmptyViewHolder.Companion.build(inflater, parent);
            case 3:
                return HomeNormalMsgViewHolder.Companion.build(inflater, parent);
            case 5:
                return HomePicMsgViewHolder.Companion.build(inflater, parent);
            case 6:
                return HomeServeNoticeMsgViewHolder.Companion.build(inflater, parent);
            case 11:
                return HomeBannerViewHolder.Companion.build(inflater, parent);
            default:
                // Any other type gets a bare View whose bind does nothing, so an unknown row takes
                // a blank slot instead of failing.
                return new AbsViewHolder(new View(parent.getContext())) {
                    @Override
                    public void bind(ItemData itemData, int position) {
                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
        // The position is passed through so a holder knows its place in the list.
        holder.bind(items.get(position), position);
    }

    /**
     * One row of the home list: its view type and the data its holder shows.
     */
    public interface ItemData {

        Object getSelf();

        int getViewType();

        /**
         * By default getType and getData return the same as getViewType and getSelf; a row
         * overrides them to differ.
         */
        default int getType() {
            return getViewType();
        }

        default Object getData() {
            return getSelf();
        }
    }

    /**
     * A row's holder: bind shows a whole item, bindPartial only the changed parts.
     */
    public abstract static class AbsViewHolder extends RecyclerView.ViewHolder {

        public AbsViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(ItemData itemData, int position);

        /**
         * Empty by default, so a holder that does not override it ignores partial updates.
         */
        public void bindPartial(Map<String, Object> payloads) {
        }
    }
}
