/*
 * A lazily created singleton holds message-box state: a source tag, a visibility flag, a dirty
 * flag and a map of keys already shown. markShown records a key and sets the dirty flag. reset
 * clears the map and the flag only when given the last-tab sentinel, so on other tabs the recorded
 * keys remain.
 */
package com.peltelin.driver.msg.msgbox.util;

import com.didi.sdk.tools.utils.StringUtils;

import java.util.HashMap;

/**
 * 消息盒子状态管理
 */

public final class MsgBoxState {

    public final static String VALUE_OPEN = "open";
    public final static String VALUE_CLOSE = "close";
    public final static String VALUE_BUTTON = "button";
    public final static String VALUE_BOTTOM = "bottom";

    public final static int STATE_OPEN = 1;
    public final static int STATE_CLOSED = 2;

    private static MsgBoxState instance;

    private String source = "";
    /**
     * Each stored key maps to STATE_OPEN; this class never stores STATE_CLOSED.
     */
    private final HashMap<String, Integer> shownKeys;

    private boolean dirty;
    private boolean visible;

    private MsgBoxState() {
        source = "";
        shownKeys = new HashMap<>();
        dirty = false;
        visible = false;
    }

    public static MsgBoxState getInstance() {
        if (instance == null) {
            instance = new MsgBoxState();
        }
        return instance;
    }

    /**
     * 重置状态，仅在最后一个tab时清空缓存
     */

    public void reset(int index) {
        // Example: reset(0) leaves both untouched, while reset(10000) empties the map and clears
        // dirty.
        if (index == MsgBoxNavigator.TAB_LAST) {
            shownKeys.clear();
            dirty = false;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void markShown(String key, int state, int unused) {
        if (StringUtils.isEmpty((CharSequence) key)) {
            return;
        }

        // Every non-empty key sets the dirty flag, including keys already recorded, so repeated
        // shows still mark an update.
        dirty = true;

        // key被保存至缓存；OPEN标记
        Integer value = shownKeys.get(key);
        // Only absent keys are added, always as STATE_OPEN; a key seen before keeps its first
        // entry.
        if (value != null) {
            return;
        }
        shownKeys.put(key, STATE_OPEN);
    }

    /**
     * 是否Dmc更新
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
