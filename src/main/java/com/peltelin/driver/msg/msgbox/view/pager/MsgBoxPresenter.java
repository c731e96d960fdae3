/*
 * Drives a paged message list for one tab. onResult builds a TabItem and PagerLoader for the tab
 * id. loadData then either serves a page from PagerCache or starts a load, and PagerLoadCallback
 * passes each loaded page to handlePageResult, which appends it or replaces the shared messages
 * list before showing it. Pull-to-refresh, the load-more listener, HomeMsgDb callbacks for tab
 * -9999 and the MsgBoxState flags all start further loads through the same loader. Audio downloads
 * go to an AudioDownloader and an AudioCacheManager, each built on first use. After refresh()
 * drops the view, results no longer reach it.
 */
package com.peltelin.driver.msg.msgbox.view.pager;

import android.view.View;

import com.didi.sdk.foundation.msg_audio_player.AudioCacheManager;
import com.didi.sdk.foundation.msg_audio_player.AudioDownloadCallback;
import com.didi.sdk.foundation.msg_audio_player.AudioDownloader;
import com.didi.sdk.foundation.msg_audio_player.AudioFileManager;
import com.didi.sdk.foundation.msg_audio_player.AudioPlayCompleteListener;
import com.didi.sdk.foundation.msg_audio_player.AudioPlayerCallback;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.db.HomeMsgDb;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.util.DmcMsgStore;
import com.peltelin.driver.msg.msgbox.util.MsgBoxState;
import com.peltelin.driver.msg.msgbox.view.event.TabSwitchEvent;
import com.peltelin.driver.msg.msgbox.view.tabpager.PagerCache;
import com.peltelin.driver.msg.msgbox.view.tabpager.PagerLoader;
import com.peltelin.driver.msg.msgbox.view.tabpager.loader.state.PagerState;
import com.peltelin.driver.msg.msgbox.view.pager.tabpager.model.TabItem;
import com.peltelin.driver.msg.msgbox.view.widgets.loadmore.LoadMoreListener;
import com.peltelin.driver.msg.msgbox.view.widgets.refresh.RefreshLayout;
import com.peltelin.driver.msg.msgbox.view.widgets.refresh.RefreshPtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgBoxPresenter implements HomeMsgDb.Listener, PagerContract.Presenter {

    private PagerContract.View2 listView;
    private PagerLoader pagerLoader;
    private TabItem currentItem;
    /**
     * Rows shown across all loaded pages. They are cleared only when a non-empty replacement page
     * arrives, so empty or failed loads keep the old rows.
     */
    private final List<HomeMsg> messages = new ArrayList<>();
    private AudioCacheManager player;
    private AudioDownloader downloader;
    private PlayerCallback refreshListener;
    private DownloadCallback downloadCallback;
    private PlayCompleteListener playCompleteListener;
    private PagerLoadCallback loadCallback;
    /**
     * Tab id from the latest onResult. Only -9999 registers with HomeMsgDb, and refresh
     * unregisters only if this value is still -9999.
     */
    private int tabType;
    private RefreshListener ptrHandler;
    private ScrollStateListener footerListener;
    private boolean tabChanged = true;

    public MsgBoxPresenter(PagerContract.View2 view) {
        this.listView = view;
    }

    /**
     * Creates one DownloadCallback on first call and returns that same instance until refresh
     * clears it. The next call after that creates a new one.
     */
    @Override
    public AudioDownloadCallback getAudioPlayer() {
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback();
        }
        return downloadCallback;
    }

    @Override
    public LoadMoreListener getAdapterListener() {
        if (footerListener == null) {
            footerListener = new ScrollStateListener();
        }
        return footerListener;
    }

    @Override
    public RefreshPtrHandler getPtrHandler() {
        if (ptrHandler == null) {
            ptrHandler = new RefreshListener();
        }
        return ptrHandler;
    }

    /**
     * Must run before loadData, which returns early while pagerLoader is null. It resets
     * MsgBoxState to the new tab, replaces the TabItem and loader, and registers for database
     * callbacks only for tab -9999.
     */
    @Override
    public void onResult(int lastState, int state, String name) {
        MsgBoxState.getInstance().reset(state);
        tabType = state;
        currentItem = new TabItem(state, name);
        loadCallback = new PagerLoadCallback();
        pagerLoader = new PagerLoader(null, state, loadCallback);
        tabChanged = lastState != state;
        if (tabType == -9999) {
            HomeMsgDb.getInstance().addListener(this);
        }
    }

    /**
     * Reloads when the list resumes with pending changes. Tab 10000 needs the dirty flag and tab
     * -9999 needs the visible flag, and both also need isLoadingMore to be true. Any other tab
     * does nothing.
     */
    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        if (currentItem != null && currentItem.getTabType() == 10000) {
            if (MsgBoxState.getInstance().isDirty() && isLoadingMore) {
                pagerLoader.load(currentItem.getRefreshRequest());
            }
            // Cleared even when no load ran, so the same change cannot trigger a second reload
            // later.
            MsgBoxState.getInstance().setDirty(false);
        } else if (currentItem != null && currentItem.getTabType() == -9999) {
            if (MsgBoxState.getInstance().isVisible() && isLoadingMore) {
                pagerLoader.load(currentItem.getRefreshRequest());
            }
            MsgBoxState.getInstance().setVisible(false);
        }
    }

    /**
     * Releases the loader, unregisters from HomeMsgDb and drops the view and lazily built
     * listeners. The messages list, player and downloader are kept. Getters rebuild their listener
     * on the next call.
     */
    @Override
    public void refresh() {
        if (pagerLoader != null) {
            pagerLoader.release();
        }
        if (tabType == -9999) {
            HomeMsgDb.getInstance().removeListener(this);
        }
        pagerLoader = null;
        listView = null;
        footerListener = null;
        downloadCallback = null;
        ptrHandler = null;
        refreshListener = null;
    }

    /**
     * When PagerCache holds a valid page for this tab, it is shown at once without the loading
     * state. Otherwise loading is shown and the tab's normal request is sent.
     */
    @Override
    public void loadData() {
        if (pagerLoader == null) {
            return;
        }
        if (PagerCache.getInstance().isValid(currentItem.getTabType())) {
            // The cached page is handled with getRequest(), so that request's type decides whether
            // it is appended or replaces the list.
            handlePageResult(PagerCache.getInstance().getCachedInfo(), currentItem.getRequest());
        } else {
            setRefreshing(true);
            pagerLoader.load(currentItem.getRequest());
        }
    }

    /**
     * Shows the loading state and sends the tab's refresh request. The footer path in
     * ScrollStateListener uses getLoadMoreRequest instead.
     */
    @Override
    public void loadMore() {
        if (pagerLoader != null) {
            setRefreshing(true);
            pagerLoader.load(currentItem.getRefreshRequest());
        }
    }

    /**
     * Maps true to the view's openSettingsPage and false to openHomePage. The call is ignored once
     * refresh has dropped the view.
     */
    private void setRefreshing(boolean isRefreshing) {
        if (listView == null) {
            return;
        }
        if (isRefreshing) {
            listView.openSettingsPage();
        } else {
            listView.openHomePage();
        }
    }

    /**
     * true calls showEmptyView and false calls hideEmptyView, with the same null-view guard.
     */
    private void setFooterVisible(boolean canLoadMore) {
        if (listView == null) {
            return;
        }
        if (canLoadMore) {
            listView.showEmptyView();
        } else {
            listView.hideEmptyView();
        }
    }

    /**
     * true calls clearItems and false calls resetAdapter. Callers pass whether the page reached
     * ten rows.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        if (listView == null) {
            return;
        }
        if (enabled) {
            listView.clearItems();
        } else {
            listView.resetAdapter();
        }
    }

    /**
     * Every insert reloads through the refresh request. An unread message of type -999 also posts
     * a TabSwitchEvent for tab -9999 with +1, while onChanged posts -1.
     */
    @Override
    public void onInserted(HomeMsg item) {
        if (pagerLoader != null) {
            pagerLoader.load(currentItem.getRefreshRequest());
        }
        if (item.mMsgType == -999 && !item.isRead()) {
            EventBus.getDefault().post(new TabSwitchEvent(-9999, 1));
        }
    }

    @Override
    public void onDeleted(HomeMsg item) {
    }

    @Override
    public void onChanged(HomeMsg item) {
        if (item.mMsgType == -999 && !item.isRead()) {
            EventBus.getDefault().post(new TabSwitchEvent(-9999, -1));
        }
        if (pagerLoader != null) {
            pagerLoader.load(currentItem.getRefreshRequest());
        }
    }

    /**
     * An empty or missing tab list returns early, so existing tabs are never cleared by a page
     * without tab data.
     */
    private void showTabs(PagerInfo pagerInfo) {
        if (pagerInfo == null || pagerInfo.data == null) {
            return;
        }
        if (pagerInfo.data.mTabDatas == null || pagerInfo.data.mTabDatas.size() == 0) {
            return;
        }
        if (listView != null) {
            listView.updateTabs(pagerInfo.data.mTabDatas);
        }
    }

    /**
     * On a non-empty page the rows are appended and the page number advances. Ten or more rows
     * keep load-more enabled; for example, 7 rows pass false. An empty page leaves messages and
     * the page number unchanged and shows the load-more error.
     */
    private void appendPage(PagerInfo pagerInfo, int page) {
        setFooterVisible(false);
        if (hasData(pagerInfo)) {
            messages.addAll(pagerInfo.data.mList);
            currentItem.setPage(page);
            setLoadMoreEnabled(pagerInfo.data.mList.size() >= 10);
            listView.showMessages(messages);
        } else {
            listView.resetAdapter();
            listView.showLoadMoreError();
        }
    }

    /**
     * Always resets the page to 1. An empty result keeps the old rows: if rows exist it calls
     * showEmpty, otherwise setFooterVisible(true). A non-empty result replaces all rows; for
     * example, 12 rows give 12 >= 10, so load-more stays enabled.
     */
    private void replacePage(PagerInfo pagerInfo) {
        listView.finishRefresh();
        currentItem.setPage(1);
        if (!hasData(pagerInfo)) {
            if (messages != null && messages.size() > 0) {
                showEmpty();
            } else {
                setFooterVisible(true);
            }
        } else {
            setFooterVisible(false);
            messages.clear();
            messages.addAll(pagerInfo.data.mList);
            setLoadMoreEnabled(messages.size() >= 10);
            listView.showMessages(messages);
        }
    }

    /**
     * Tags each row with request.tabRequestId before display. Request type 1 appends at
     * request.page. A null request or any other type replaces the list.
     */
    private void handlePageResult(PagerInfo pagerInfo, PagerState request) {
        if (listView == null || pagerInfo == null || (pagerInfo != null && pagerInfo.data == null)) {
            return;
        }
        if (pagerInfo.data.mList != null) {
            for (HomeMsg msg : pagerInfo.data.mList) {
                msg.msgTabType = request.tabRequestId;
            }
        }
        showTabs(pagerInfo);
        if (request != null 
                && request.type == 1) {
            appendPage(pagerInfo, request.page);
        } else {
            replacePage(pagerInfo);
        }
        if (request.tabRequestId == -9999) {
            // -9999 类型的 tab：结束刷新并隐藏列表
            listView.finishRefresh();
            listView.hideList();
        }
    }

    /**
     * setRefreshing runs before the null check because it does its own check.
     */
    private void showEmpty() {
        setRefreshing(false);
        if (listView == null) {
            return;
        }
        listView.hideList();
        listView.finishRefresh();
    }

    /**
     * True only for a non-null page whose list holds at least one row.
     */
    private boolean hasData(PagerInfo pagerInfo) {
        return (pagerInfo != null
                && pagerInfo.data != null
                && pagerInfo.data.mList != null
                && pagerInfo.data.mList.size() > 0);
    }

    /**
     * Builds the AudioCacheManager once and attaches the completion listener. Every audio path
     * calls this before using player.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new AudioCacheManager();
            playCompleteListener = new PlayCompleteListener();
            player.setListener(playCompleteListener);
        }
    }

    private class PagerLoadCallback implements PagerLoader.LoadCallback {

        @Override
        public void onLoaded(PagerInfo pagerInfo, PagerState request) {
            setRefreshing(false);
            handlePageResult(pagerInfo, request);
        }

        @Override
        public void onFailure() {
            showEmpty();
        }
    }

    /**
     * Redraws the list after playback ends, if a view is still attached.
     */
    private class PlayCompleteListener implements AudioPlayCompleteListener {
        @Override
        public void onPlayComplete() {
            if (listView != null) {
                listView.forceRefreshList();
            }
        }
    }


    /**
     * Disk and download playback are handled the same way: log the filename, then pass the bytes
     * to player.saveAudio.
     */
    private class PlayerCallback implements AudioPlayerCallback {

        @Override
        public void onDiskPlay(String url, String filename, byte[] data, int type, String dpModuleKey) {
            ensurePlayer();
            DmcMsgStore.saveBoxMsg("start disk player:" + filename);
            player.saveAudio(data, filename, url, type, dpModuleKey);
        }

        @Override
        public void onDownloadPlay(String url, String filename, byte[] data, int type, String dpModuleKey) {
            ensurePlayer();
            DmcMsgStore.saveBoxMsg("start down player:" + filename);
            player.saveAudio(data, filename, url, type, dpModuleKey);
        }
    }

    /**
     * The downloader is created on the first download with a new PlayerCallback and reused after
     * that. refresh nulls refreshListener but not downloader, so the downloader keeps its first
     * callback.
     */
    private class DownloadCallback implements AudioDownloadCallback {
        @Override
        public void onDownload(String url, String filename, int msgId, String key) {
            if (downloader == null) {
                refreshListener = new PlayerCallback();
                downloader = new AudioDownloader(refreshListener);
            }
            DmcMsgStore.saveBoxMsg("start down:" + url);
            downloader.download(url, filename, msgId, key);
        }

        @Override
        public void onStopDownload(String url, String filename) {
            AudioFileManager.getInstance().deleteAudio(filename);
            ensurePlayer();
            DmcMsgStore.saveBoxMsg("stop down:" + url);
            player.deleteAudio(url, filename);
        }
    }

    /**
     * Requests the next page with the tab's load-more request, and does nothing after refresh.
     */
    private class ScrollStateListener implements LoadMoreListener {
        @Override
        public void onLoadMore() {
            if (pagerLoader != null) {
                pagerLoader.load(currentItem.getLoadMoreRequest());
            }
        }
    }

    private class RefreshListener implements RefreshPtrHandler {

        @Override
        public boolean checkCanDoRefresh(RefreshLayout frame, View content, View header) {
            // canScrollVertically(-1) is false only at the top, so pulling starts a refresh only
            // when the content is scrolled fully up.
            return !content.canScrollVertically(-1);
        }

        @Override
        public void onRefresh(RefreshLayout frame) {
            if (pagerLoader != null) {
                pagerLoader.load(currentItem.getRefreshRequest());
            }
        }
    }
}
