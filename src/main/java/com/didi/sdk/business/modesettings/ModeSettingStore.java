/*
 * Singleton that keeps listen-mode settings in one key-value cache store: the whole server
 * response as Gson JSON, plus separate int flags and destination fields. updateResponse is the
 * path for fresh data: clear wipes the response and destination fields, then cacheResponse keeps
 * the new response in memory and as JSON and copies its auto-grab flag, receive-level type and
 * destination into their own keys. getResponse rebuilds the in-memory copy from the JSON through
 * that same path. The flag getters and setters read and write the store directly, so their values
 * outlive the process.
 */
package com.didi.sdk.business.modesettings;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.modesettings.model.ListenModeResponse;
import com.didi.sdk.business.modesettings.model.RealItems;
import com.didi.sdk.tools.utils.StringUtils;
import com.google.gson.Gson;

public final class ModeSettingStore {
    private static final String LOG_TAG = "ModeSettingSP -> ";

    /**
     * Returned by getOrderMode when nothing is stored, and written back by clear.
     */
    public static final int DEFAULT_ORDER_MODE = 3;

    /**
     * Returned by getReceiveLevelsType when no value has been stored.
     */
    private static final int DEFAULT_RECEIVE_LEVELS_TYPE = 0x10000000;

    /**
     * Key holding the full response serialized as JSON.
     */
    private static final String KEY_MODE_SETTING_SP = "mode_setting_sp";

    private static final String KEY_MODE_SETTING_CONFIG = "mode_setting_config";

    public static final String KEY_FLAG_SHOW_AUTO_GRAB = "flag_show_auto_grab";

    public static final String KEY_ORDER_MODE = "order_mode";
    public static final String KEY_ORDER_ASSIGN_GRAB = "order_assign_grab";
    public static final String KEY_AUTO_GRAB_FLAG = "auto_grab_flag";
    public static final String KEY_ORDER_SHOW_ASSIGN = "order_show_assign";
    private static final String KEY_ORDER_SET_SHOW_LISTEN_MODE = "order_set_show_listen_mode";
    private static final String KEY_DEFAULT_GRAB_MODE = "default_grab_mode";
    private static final String KEY_DEFAULT_AUTO_GRAB_FLAG = "default_auto_grab_flag";
    private static final String KEY_SHOW_LISTEN_DEST = "show_listen_dest";
    private static final String KEY_LISTEN_DEST_FLAG = "listen_dest_flag";
    private static final String KEY_SHOW_LISTEN_AIRPORT_STATION
            = "show_listen_airport_station";
    private static final String KEY_LISTEN_AIRPORT_STATION_FLAG
            = "listen_airport_station_flag";

    private static final String KEY_RECEIVE_LEVELS_TYPE = "receiveLevelsType";

    private static final String KEY_DEST_NAME = "dest_name";
    private static final String KEY_DEST_ADDRESS = "dest_address";
    private static final String KEY_DEST_LNG = "dest_lng_d";
    private static final String KEY_DEST_LAT = "dest_lat_d";

    private static ModeSettingStore instance;
    private final Cache.CacheStore cacheStore;
    /**
     * In-memory copy of the last response; null until getResponse loads one or cacheResponse sets
     * it, and reset to null by clearCache.
     */
    private ListenModeResponse cachedResponse;
    /**
     * Memory copy of the destination name, checked by getDestName before the store.
     */
    private String destName;

    private ModeSettingStore() {
        // The store must be assigned before getResponse runs, because loading reads from it and
        // rewrites every destination key.
        cacheStore = OmegaTracker.getCacheStore(KEY_MODE_SETTING_CONFIG);
        cachedResponse = getResponse();
    }

    /**
     * getResponse, called from the constructor, locks on ModeSettingStore.class, the same monitor
     * this static synchronized method holds, so the nested lock is reentrant.
     */
    public static synchronized ModeSettingStore getInstance() {
        if (instance == null) {
            instance = new ModeSettingStore();
        }
        return instance;
    }

    public void updateResponse(ListenModeResponse response) {
        // Runs even for a null response or one with null data, so such a call just wipes the
        // stored settings.
        clear();
        if (response != null && response.data != null) {
            cacheResponse(response);
        }
    }

    /**
     * Returns null when no JSON is stored or it cannot be parsed.
     */
    public ListenModeResponse getResponse() {
        if (cachedResponse == null) {
            synchronized (ModeSettingStore.class) {
                if (cachedResponse == null) {
                    final ListenModeResponse loaded = loadResponseFromCache();
                    if (loaded != null && loaded.data != null) {
                        // Reloading from JSON goes through clear and cacheResponse again, so the
                        // destination keys and order mode are rewritten from the loaded response.
                        updateResponse(loaded);
                    }
                }
            }
        }
        return cachedResponse;
    }

    public ListenModeResponse loadResponseFromCache() {
        // Missing or empty JSON yields null without trying to parse.
        final String json = cacheStore.getString(KEY_MODE_SETTING_SP, null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        ListenModeResponse res = null;
        try {
            res = new Gson().fromJson(json, ListenModeResponse.class);
        } catch (Exception ex) {
            // A parse failure is logged and null is returned.
            OmegaTracker.logError("Failed to parse modesettings cache. ", ex);
        }
        return res;
    }

    public void clearCache() {
        cachedResponse = null;
        cacheStore.remove(KEY_MODE_SETTING_SP);
    }


    public void setFlagShowAutoGrab(int flag) {
        cacheStore.putInt(KEY_FLAG_SHOW_AUTO_GRAB, flag);
    }

    public int getFlagShowAutoGrab() {
        return cacheStore.getInt(KEY_FLAG_SHOW_AUTO_GRAB, -1);
    }

    /**
     * Only values 1 to 3 are stored.
     */
    public void setOrderMode(int orderMode) {
        // Values outside 1 to 3, such as 0 or 4, are ignored and the earlier stored mode stays.
        if (orderMode > 0 && orderMode < 4) {
            cacheStore.putInt(KEY_ORDER_MODE, orderMode);
        }
    }

    public int getOrderMode() {
        return cacheStore.getInt(KEY_ORDER_MODE, DEFAULT_ORDER_MODE);
    }

    /**
     * 是否接收派单
     */
    public void setOrderAssignGrab(int orderAssignGrab) {
        cacheStore.putInt(KEY_ORDER_ASSIGN_GRAB, orderAssignGrab);
    }

    /**
     * 是否接收派单
     */
    public int getOrderAssignGrab() {
        return cacheStore.getInt(KEY_ORDER_ASSIGN_GRAB, -1);
    }

    /**
     * 是否开启自动抢单开关
     */
    public void setAutoGrabFlag(int flag) {
        cacheStore.putInt(KEY_AUTO_GRAB_FLAG, flag);
    }

    /**
     * 是否开启自动抢单开关
     */
    public int getAutoGrabFlag() {
        return cacheStore.getInt(ModeSettingStore.KEY_AUTO_GRAB_FLAG, 0);
    }

    /**
     * 自动抢单时是否展示派单
     */
    public void setOrderShowAssign(int flag) {
        cacheStore.putInt(KEY_ORDER_SHOW_ASSIGN, flag);
    }

    /**
     * 自动抢单时是否展示派单
     */
    public boolean isOrderShowAssign() {
        // True only for a stored 1; with nothing stored the default of 1 makes it true.
        return cacheStore.getInt(KEY_ORDER_SHOW_ASSIGN, 1) == 1;
    }

    public void setOrderSetShowListenMode(int mode) {
        cacheStore.putInt(KEY_ORDER_SET_SHOW_LISTEN_MODE, mode);
    }

    public int getOrderSetShowListenMode() {
        return cacheStore.getInt(KEY_ORDER_SET_SHOW_LISTEN_MODE, 0);
    }

    /**
     * 默认抢单模式
     */
    public int getDefaultGrabMode() {
        return cacheStore.getInt(KEY_DEFAULT_GRAB_MODE, -1);
    }

    /**
     * 默认抢单模式
     */
    public void setDefaultGrabMode(int defaultGrabMode) {
        cacheStore.putInt(KEY_DEFAULT_GRAB_MODE, defaultGrabMode);
    }

    /**
     * 默认自动抢单开关状态
     */
    public int getDefaultAutoGrabFlag() {
        return cacheStore.getInt(KEY_DEFAULT_AUTO_GRAB_FLAG, -1);
    }

    /**
     * 默认自动抢单开关状态
     */
    public void setDefaultAutoGrabFlag(int defaultAutoGrabFlag) {
        cacheStore.putInt(KEY_DEFAULT_AUTO_GRAB_FLAG, defaultAutoGrabFlag);
    }


    public void setShowListenDest(int flag) {
        cacheStore.putInt(KEY_SHOW_LISTEN_DEST, flag);
    }

    public int getShowListenDest() {
        return cacheStore.getInt(KEY_SHOW_LISTEN_DEST, -1);
    }


    public void setListenDestFlag(int flag) {
        cacheStore.putInt(KEY_LISTEN_DEST_FLAG, flag);
    }


    public void setShowListenAirportStation(int flag) {
        cacheStore.putInt(KEY_SHOW_LISTEN_AIRPORT_STATION, flag);
    }

    public int getShowListenAirportStation() {
        return cacheStore.getInt(KEY_SHOW_LISTEN_AIRPORT_STATION, -1);
    }


    public void setListenAirportStationFlag(int flag) {
        cacheStore.putInt(KEY_LISTEN_AIRPORT_STATION_FLAG, flag);
    }

    public int getListenAirportStationFlag() {
        // Falls back to 1 when nothing is stored, unlike the show flags, which fall back to -1.
        return cacheStore.getInt(KEY_LISTEN_AIRPORT_STATION_FLAG, 1);
    }

    public void setReceiveLevelsType(int type) {
        cacheStore.putInt(KEY_RECEIVE_LEVELS_TYPE, type);
    }

    public int getReceiveLevelsType() {
        return cacheStore.getInt(KEY_RECEIVE_LEVELS_TYPE, DEFAULT_RECEIVE_LEVELS_TYPE);
    }


    public void setDestName(String str) {
        // Kept in memory as well so getDestName can skip the store.
        destName = str;
        cacheStore.putString(KEY_DEST_NAME, str);
    }

    public void setDestAddress(String address) {
        cacheStore.putString(KEY_DEST_ADDRESS, address);
    }

    public void setDestLat(double lat) {
        // Coordinates are stored as strings; for example 0 is written as "0.0", and the getters
        // parse them back.
        cacheStore.putString(KEY_DEST_LAT, Double.toString(lat));
    }

    public void setDestLng(double lng) {
        cacheStore.putString(KEY_DEST_LNG, Double.toString(lng));
    }

    public String getDestName() {
        // A null in memory falls through to the store, with an empty string when nothing is stored
        // there.
        if (null != destName) {
            return destName;
        }
        return cacheStore.getString(KEY_DEST_NAME, "");
    }

    public String getDestAddress() {
        return cacheStore.getString(KEY_DEST_ADDRESS, "");
    }

    public double getDestLng() {
        // A missing key parses the default "0", giving 0.0.
        return parseCoordinate(cacheStore.getString(KEY_DEST_LNG, "0"));
    }

    public double getDestLat() {
        return parseCoordinate(cacheStore.getString(KEY_DEST_LAT, "0"));

    }


    public void clear() {


        // Drops the cached response first, then resets the destination to null name and address
        // and 0 coordinates, assign-grab to -1 and order mode to 3.
        clearCache();
        setDestName(null);
        setDestAddress(null);
        setDestLat(0);
        setDestLng(0);
        setOrderAssignGrab(-1);
        setOrderMode(DEFAULT_ORDER_MODE);
    }

    private void cacheResponse(final ListenModeResponse res) {
        // Set before serializing, so the in-memory copy holds even if writing the JSON fails.
        cachedResponse = res;
        try {
            final String json = new Gson().toJson(res);
            cacheStore.putString(KEY_MODE_SETTING_SP, json);
        } catch (Exception ex) {
            OmegaTracker.logError(LOG_TAG + "Failed to save mode settings json.", ex);
        }
        // data is non-null here, since updateResponse checks it before calling this.
        final ListenModeResponse.ResponseData data = res.data;
        // Without otherData the auto-grab flag and receive-level type keep their earlier stored
        // values.
        if (data.otherData != null) {
            setAutoGrabFlag(data.otherData.autoGrabFlag);
            setReceiveLevelsType(data.otherData.receiveLevelType);
        }

        // Every cached response sets order mode 1, replacing the 3 written by clear just before.
        setOrderMode(1);

        final RealItems.Address destAddr = findDestAddress(data);
        // With no address in the response, the destination keeps the empty values clear just
        // wrote.
        if (destAddr != null) {
            setDestName(destAddr.destName);
            setDestAddress(destAddr.destAddress);
            // The response carries coordinates as strings; unparsable ones become 0.
            setDestLat(parseCoordinate(destAddr.destLat));
            setDestLng(parseCoordinate(destAddr.destLng));
        }

    }

    private RealItems.Address findDestAddress(
            final ListenModeResponse.ResponseData responseData) {
        // Each link of the nested path is checked in turn; a null at any level gives null.
        if (responseData.realOrder == null) {
            return null;
        }
        if (responseData.realOrder.items == null) {
            return null;
        }
        if (responseData.realOrder.items.realDest == null) {
            return null;
        }
        if (responseData.realOrder.items.realDest.destSetBoxData == null) {
            return null;
        }
        if (responseData.realOrder.items.realDest.destSetBoxData.addrInfo == null) {
            return null;
        }
        return responseData.realOrder.items.realDest.destSetBoxData.addrInfo.value;
    }

    private double parseCoordinate(String value) {
        double res = 0;
        try {
            // Any failure, such as NumberFormatException for "abc" or NullPointerException for
            // null, leaves the result at 0.
            res = Double.parseDouble(value);
        } catch (Exception ignored) {
        }
        return res;
    }

}
