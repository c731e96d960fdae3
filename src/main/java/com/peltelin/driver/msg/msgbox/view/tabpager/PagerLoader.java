/*
 * Loads one page for a tab and hands it to a LoadCallback on the main thread. load records the
 * PagerState, then either builds the local-message page on a background thread from cached tabs
 * and pending messages, or requests the page over the network. A successful response is persisted
 * through PagerCache unless the state type is 1. A bad response or a network failure falls back to
 * the persisted page when the state type is 2 and reports onFailure otherwise. release drops the
 * context and callback, so later results are discarded.
 */
package com.peltelin.driver.msg.msgbox.view.tabpager;

import android.content.Context;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.msg.MsgHelper;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.net.MsgBoxListLoader;
import com.peltelin.driver.msg.msgbox.view.tabpager.loader.state.PagerState;

import java.util.ArrayList;
import java.util.List;

public class PagerLoader {

    public interface LoadCallback {
        void onLoaded(PagerInfo data, PagerState state);

        void onFailure();
    }

    private Context context;
    private final int boxType;
    private final MsgBoxListLoader listLoader;
    private final ListResponseHandler listResponseHandler;
    private LoadCallback callback;
    /**
     * Set by each load and read when results arrive, so if a second load starts before the first
     * returns, both results report the newer state.
     */
    private PagerState state;

    public PagerLoader(Context context, int boxType, LoadCallback callback) {
        this.context = context;
        this.listLoader = new MsgBoxListLoader();
        this.boxType = boxType;
        this.listResponseHandler = new ListResponseHandler();
        this.callback = callback;
    }

    /**
     * Every delivery path checks callback for null, so responses that arrive after this are
     * dropped.
     */
    public void release() {
        context = null;
        callback = null;
    }

    public void load(PagerState pagerState) {
        this.state = pagerState;
        // -9999 为本地消息 Tab，从本地数据库读取
        if (state.tabRequestId == -9999) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    loadLocal();
                }
            });
        } else {
            // Requests page state.page with a fixed size of 10 by the tab's request id; boxType is
            // used only for cache keys.
            listLoader.loadPage(context, state.tabRequestId, state.page, 10,
                    listResponseHandler);
        }
    }

    private void loadLocal() {
        PagerInfo localInfo = new PagerInfo();
        localInfo.data = new PagerInfo.PagerData();
        localInfo.data.mTabDatas = new ArrayList<>();
        localInfo.data.mList = new ArrayList<>();
        // Cached tabs are copied in so the local page carries the full tab list, with the local
        // tab placed at the front (in place of the one the cached tabs hold).
        List<PagerInfo.PagerTab> tabs = PagerCache.getInstance().getTabs();
        if (tabs != null) {
            for (PagerInfo.PagerTab tab : tabs) {
                if (tab.mTabRequestId != -9999) {
                    localInfo.data.mTabDatas.add(tab);
                }
            }
        }
        PagerInfo.PagerTab localTab = new PagerInfo.PagerTab();
        // This is a provisional count, replaced below by the unread count whenever pending
        // messages are returned.
        localTab.mRedDotNumber = MsgHelper.getMsgCount();
        localTab.mTabName = "本地消息";
        localTab.mTabRequestId = -9999;
        localInfo.data.mTabDatas.add(0, localTab);
        List<HomeMsg> localMsgList = MsgHelper.getPendingMsgs();
        if (localMsgList != null) {
            // Counts the items not yet read; for example, 5 pending messages with 2 read give a
            // red dot of 3.
            int unreadCount = 0;
            for (HomeMsg item : localMsgList) {
                if (!item.isRead()) {
                    unreadCount++;
                }
            }
            localTab.mRedDotNumber = unreadCount;
            localInfo.data.mList.addAll(localMsgList);
        }
        // The page built on the background thread is handed over on the main thread, the same as
        // network results.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliver(localInfo);
            }
        });
    }

    private void deliver(PagerInfo pagerInfo) {
        if (callback != null) {
            callback.onLoaded(pagerInfo, state);
        }
    }

    /**
     * callback is checked both before posting and again in deliverFallback, since release may run
     * in between.
     */
    private void fallBack() {
        if (callback != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deliverFallback();
                }
            });
        }
    }

    private void deliverFallback() {
        if (callback == null) {
            return;
        }
        // Only type 2 falls back to the persisted page, which may itself be null if nothing was
        // saved for this boxType and user.
        if (state != null && state.type == 2) {
            PagerInfo cachedInfo = PagerCache.getInstance().getList(boxType);
            callback.onLoaded(cachedInfo, state);
        } else {
            callback.onFailure();
        }
    }

    private class ListResponseHandler implements NetCallback<PagerInfo> {

        @Override
        public void onSuccess(String url, final PagerInfo pagerInfo) {
            if (callback != null) {
                // A null body, missing data or a nonzero errno counts as failure and takes the
                // same fallback as a network error.
                if (pagerInfo == null || pagerInfo.data == null || pagerInfo.errno != 0) {
                    fallBack();
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        saveAndDeliver(pagerInfo);
                    }
                });
            }
        }

        @Override
        public void onFailure(String url, BaseNetResponse baseNetResponse) {
            fallBack();
        }

        private void saveAndDeliver(PagerInfo pagerInfo) {
            // Persisting needs a non-null state whose type is not 1. The key holds no page number,
            // so a later page overwrites an earlier one for the same boxType.
            if (state != null && state.type != 1) {
                PagerCache.getInstance().saveList(boxType, pagerInfo);
            }
            if (callback != null) {
                callback.onLoaded(pagerInfo, state);
            }
        }
    }

}
