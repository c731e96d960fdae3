/*
 * Holds one in-memory PagerInfo tagged with its boxType, plus a key-value store of Gson-serialized
 * tab lists and per-boxType pages keyed by the current user info. save keeps the in-memory entry
 * only when the page has list items and otherwise clears it; isValid checks that same condition
 * plus a matching boxType. Persistent reads return null when nothing is stored or parsing fails,
 * and writes swallow every exception, so callers must cope with null.
 */
package com.peltelin.driver.msg.msgbox.view.tabpager;

import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.foundation.storage.KVStorageFactory;
import com.didi.sdk.tools.utils.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;

import java.util.List;

/**
 * 消息中心内存 + 持久化缓存。
 * <ul>
 *   <li>内存缓存：最近一次含列表数据的 boxType 响应</li>
 *   <li>Tabs 缓存：按 UID 区分（TABS_V2_），切换账号自然隔离</li>
 *   <li>List 缓存：按 UID + boxType 区分（LIST_V2_），切换账号或 Tab 时隔离</li>
 * </ul>
 */
public final class PagerCache {

    private static final String TABS_KEY_PREFIX = "TABS_V2_";
    private static final String LIST_KEY_PREFIX = "LIST_V2_";

    private static PagerCache sInstance;

    /**
     * -1 means there is no in-memory entry; clear resets to it, and isValid rejects it before
     * comparing box types.
     */
    private int cachedBoxType = -1;
    private PagerInfo cachedInfo;
    /**
     * A single store named msg_cache backs both tab and list entries, and the two key prefixes
     * keep them apart.
     */
    private KVStorageServiceProvider.Storage cacheStore = new KVStorageFactory().create("msg_cache");

    private PagerCache() {
    }

    public static PagerCache getInstance() {
        if (sInstance == null) {
            sInstance = new PagerCache();
        }
        return sInstance;
    }

    public void clear() {
        cachedBoxType = -1;
        cachedInfo = null;
    }

    public PagerInfo getCachedInfo() {
        return cachedInfo;
    }

    /**
     * An info with no list items, whether null at any level or empty, wipes the previous entry
     * instead of keeping it, so isValid then returns false for every boxType.
     */
    public void save(int boxType, PagerInfo info) {
        if (info == null || info.data == null || info.data.mList == null || info.data.mList.size() <= 0) {
            clear();
            return;
        }
        cachedBoxType = boxType;
        cachedInfo = info;
    }

    public boolean isValid(int boxType) {
        if (cachedBoxType == -1 || boxType != cachedBoxType) {
            return false;
        }
        return cachedInfo != null
                && cachedInfo.data != null
                && cachedInfo.data.mList != null
                && cachedInfo.data.mList.size() > 0;
    }

    private String tabsKey() {
        // The key follows whatever getUserInfo returns, so tabs saved under one user are not read
        // back under another.
        return TABS_KEY_PREFIX + ContextProviderService.getInstance().getUserInfo();
    }

    private String listKey(int boxType) {
        // For example, boxType 3 gives LIST_V2_ plus the user info plus _3, which separates
        // entries per box type as well as per user.
        return LIST_KEY_PREFIX + ContextProviderService.getInstance().getUserInfo() + "_" + boxType;
    }

    public List<PagerInfo.PagerTab> getTabs() {
        try {
            String key = tabsKey();
            String json = cacheStore.getString(key, "");
            if (!TextUtil.isEmpty((CharSequence) json)) {
                // Any parse failure drops into the catch and yields null, the same as an absent
                // entry.
                return new Gson().fromJson(json, new TypeToken<List<PagerInfo.PagerTab>>() {}.getType());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void saveTabs(List<PagerInfo.PagerTab> tabs) {
        try {
            String json = new Gson().toJson(tabs);
            String key = tabsKey();
            cacheStore.putString(key, json);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores info as given, even with an empty list, and overwrites any earlier entry for the same
     * user and boxType.
     */
    public void saveList(int boxType, PagerInfo info) {
        try {
            String json = new Gson().toJson(info);
            String key = listKey(boxType);
            cacheStore.putString(key, json);
        } catch (Exception ignored) {
        }
    }

    public PagerInfo getList(int boxType) {
        try {
            String key = listKey(boxType);
            String json = cacheStore.getString(key, "");
            if (!TextUtil.isEmpty((CharSequence) json)) {
                return new Gson().fromJson(json, new TypeToken<PagerInfo>() {}.getType());
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
