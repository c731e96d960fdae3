package com.peltelin.driver.home.component.mainview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * The home page's list: one row per item of the home data (location, header, banners, messages,
 * reward cards, or the empty placeholder), each shown by the holder of its view type.
 */
public class HomeListAdapter {

    /**
     * One row of the home list: its view type and the data its holder shows.
     */
    public interface ItemData {

        Object getSelf();

        int getViewType();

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

        public void bindPartial(Map<String, Object> payloads) {
        }
    }
}
