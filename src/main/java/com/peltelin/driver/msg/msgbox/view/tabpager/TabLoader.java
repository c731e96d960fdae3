/*
 * Fetches page 1 of the box to learn its tab list, puts a local-message tab first, and delivers
 * the tabs to a TabCallback on the main thread. On a good response the tabs are saved through
 * PagerCache.saveTabs, and the page also goes to the in-memory cache when it has list items. On an
 * error code or a network failure, the persisted tabs are delivered instead, and these may be
 * null.
 */
package com.peltelin.driver.msg.msgbox.view.tabpager;

import android.content.Context;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.msg.MsgHelper;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;
import com.peltelin.driver.msg.msgbox.net.MsgBoxListLoader;

import java.util.ArrayList;
import java.util.List;

public class TabLoader {

    public interface TabCallback {
        void onTabsLoaded(List<PagerInfo.PagerTab> tabs);
    }

    private final Context context;
    private final int boxType;
    private final MsgBoxListLoader listLoader;
    private final TabResponseHandler tabResponseHandler;
    private final TabCallback callback;

    public TabLoader(Context context, int boxType, TabCallback callback) {
        this.context = context;
        this.listLoader = new MsgBoxListLoader();
        this.boxType = boxType;
        this.tabResponseHandler = new TabResponseHandler();
        this.callback = callback;
    }

    public void load() {
        // Always asks for page 1 with size 10 under boxType, so one response supplies the tabs and
        // can also prime the in-memory page cache.
        listLoader.loadPage(context, boxType, 1, 10, tabResponseHandler);
    }

    private class TabResponseHandler implements NetCallback<PagerInfo> {

        @Override
        public void onSuccess(String url, PagerInfo pagerInfo) {
            if (callback == null) {
                return;
            }
            // A null response becomes an empty PagerInfo with its data and tab list created, so
            // the local tab can always be inserted.
            final PagerInfo info = pagerInfo != null ? pagerInfo : new PagerInfo();
            if (info.data == null) {
                info.data = new PagerInfo.PagerData();
            }
            if (info.data.mTabDatas == null) {
                info.data.mTabDatas = new ArrayList<>();
            }
            PagerInfo.PagerTab localTab = new PagerInfo.PagerTab();
            localTab.mRedDotNumber = MsgHelper.getMsgCount();
            localTab.mTabName = "本地消息";
            // -9999 为本地消息 Tab
            localTab.mTabRequestId = -9999;
            // Index 0 makes saved tabs start with the local tab; PagerLoader.loadLocal drops that
            // entry from cached tabs before adding its own.
            info.data.mTabDatas.add(0, localTab);

            final List<PagerInfo.PagerTab> resultTabs;
            // After the insert above, data and the tab list are non-null and non-empty, so only a
            // nonzero errno reaches the cached-tabs branch.
            if (info == null || info.data == null || info.errno != 0
                    || info.data.mTabDatas == null || info.data.mTabDatas.size() <= 0) {
                resultTabs = PagerCache.getInstance().getTabs();
            } else {
                if (info.data.mList != null && info.data.mList.size() > 0) {
                    // This gives PagerCache.isValid(boxType) a page it can accept; an empty list
                    // is not saved here, so the previous in-memory entry stays.
                    PagerCache.getInstance().save(boxType, info);
                }
                // The persisted list includes the local tab with its red-dot count as it stands
                // now.
                PagerCache.getInstance().saveTabs(info.data.mTabDatas);
                resultTabs = info.data.mTabDatas;
            }

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deliverTabs(resultTabs);
                }
            });
        }

        @Override
        public void onFailure(String url, BaseNetResponse baseNetResponse) {
            // A network failure delivers the persisted tabs, which may be null.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deliverCachedTabs();
                }
            });
        }

        private void deliverTabs(List<PagerInfo.PagerTab> tabs) {
            if (callback != null) {
                callback.onTabsLoaded(tabs);
            }
        }

        private void deliverCachedTabs() {
            if (callback != null) {
                callback.onTabsLoaded(PagerCache.getInstance().getTabs());
            }
        }
    }
}
