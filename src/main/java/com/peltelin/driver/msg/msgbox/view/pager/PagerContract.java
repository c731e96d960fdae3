/*
 * Links MsgListFragment and MsgBoxPresenter. The fragment makes one presenter per shown tab, calls
 * onResult with the tabs, installs getAdapterListener and getPtrHandler, and then calls loadData.
 * The presenter answers through View2.
 */
package com.peltelin.driver.msg.msgbox.view.pager;

import com.didi.sdk.foundation.msg_audio_player.AudioDownloadCallback;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.view.widgets.loadmore.LoadMoreListener;
import com.peltelin.driver.msg.msgbox.view.widgets.refresh.RefreshPtrHandler;

import java.util.List;

/**
 * The message list page (View2, MsgListFragment) and its presenter (MsgBoxPresenter).
 */
public interface PagerContract {

    interface View2 {
        /** The loading indicator on. */
        void openSettingsPage();

        /** The loading indicator off. */
        void openHomePage();

        /** The empty state on (no message in the tab). */
        void showEmptyView();

        /** The empty state off. */
        void hideEmptyView();

        /** A full page came: the list may have a next page (load more on). */
        void clearItems();

        /** A short page came: the list has no next page (load more off). */
        void resetAdapter();

        /**
         * The fragment keeps its local tab at the head of the new list and redraws the bar.
         */
        void updateTabs(List<PagerInfo.PagerTab> tabs);

        /**
         * Replaces every row instead of appending to them, so after a load-more this gets the
         * whole list so far; it also hides the empty state.
         */
        void showMessages(List<HomeMsg> messages);

        /**
         * Only stops the loading footer; the rows stay.
         */
        void showLoadMoreError();

        /**
         * Ends both the pull animation and any load-more.
         */
        void finishRefresh();

        /** The list could not be (re)loaded, or the local tab is done: the empty state, unless messages show. */
        void hideList();

        /** Rebinds the rows (a voice finished playing). */
        void forceRefreshList();
    }

    interface Presenter {
        AudioDownloadCallback getAudioPlayer();

        LoadMoreListener getAdapterListener();

        RefreshPtrHandler getPtrHandler();

        /** The tab `state` (request id) named `name` is shown; `lastState` was shown before. */
        void onResult(int lastState, int state, String name);

        void setLoadingMore(boolean isLoadingMore);

        /** The page is closed: the loader and the view are let go. */
        void refresh();

        void loadData();

        void loadMore();
    }
}
