// Stands in for the map SDK's settings manager (com.didi.map.setting.sdk): the SDK syncs the
// driver's navigation settings with the map server under the account and app it is given; no map
// server is reached here, so the stand-in keeps the identity it was given and logs each sync.
package com.didi.map.setting.sdk;

import android.content.Context;
import android.util.Log;

public final class MapSettingManager {

    private static MapSettingManager instance;

    private String userId;
    private int channelId;
    private String phone;
    private String token;
    private int platform;
    private String appVersion;

    private MapSettingManager() {
    }

    public static synchronized MapSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapSettingManager();
        }
        return instance;
    }

    public synchronized void setParams(String userId, int channelId, String phone, String token, int platform,
                                       String appVersion) {
        this.userId = userId;
        this.channelId = channelId;
        this.phone = phone;
        this.token = token;
        this.platform = platform;
        this.appVersion = appVersion;
    }

    public synchronized void sync() {
        Log.i("MapSettingManager", "sync settings of user " + userId + " (channel " + channelId
                + ", platform " + platform + ", app " + appVersion + ", signed in " + (token != null) + ")");
    }
}
