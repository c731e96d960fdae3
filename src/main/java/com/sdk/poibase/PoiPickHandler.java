package com.sdk.poibase;

import android.app.Activity;

/**
 * Lets the host handle picking a POI by its id.
 */
public interface PoiPickHandler {

    /**
     * picker点选代理方法
     * @param poiId POIID
     * @param parentActivity 当前上下文activity
     * @param selectRequestCode 点选请求码
     */
    void onPick(String poiId, Activity parentActivity, int selectRequestCode);
}
