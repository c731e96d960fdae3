/*
 * Holds a single message box, the latest accepted one, and takes a new box only when its status is
 * at least the cached one's.
 */
package com.peltelin.driver.order_serving.serving.component.statusbar.model.data;

import com.didi.sdk.business.api.LogService;
import com.peltelin.driver.order_serving.serving.model.MsgBoxData;

class StatusCache {
    static final String TAG = "StatusCache";

    private MsgBoxData.GetMsgBox cachedBox = null;

    public MsgBoxData.GetMsgBox getBox() {
        return cachedBox;
    }

    /**
     * 状态不低于缓存中的状态时保存到缓存
     *
     * @param box 消息盒子状态信息
     * @return 是否已保存
     */
    public boolean saveBox(MsgBoxData.GetMsgBox box) {
        if (isNewer(box)) {
            LogService.getInstance().log(TAG, "StatusCache saveMsg");
            cachedBox = box;
            return true;
        }
        return false;
    }

    private boolean isNewer(MsgBoxData.GetMsgBox box) {
        if (box == null) {
            return false;
        }

        // An equal status still replaces the cache: with status 3 cached, an incoming 3 is saved
        // and an incoming 2 is rejected, while a null box is never saved.
        return cachedBox == null || cachedBox.status <= box.status;
    }
}
