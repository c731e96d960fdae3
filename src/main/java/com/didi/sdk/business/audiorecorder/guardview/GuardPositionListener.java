/*
 * A single-method callback that GuardIconAttachHelper implements to store each icon position
 * reported to it.
 */
package com.didi.sdk.business.audiorecorder.guardview;

/**
 * 监听安全中心图标位置变化的接口
 */
public interface GuardPositionListener {
    void onPositionChanged(int x, int y);
}
