/*
 * Callback interface for the two choices in the update dialog.
 */
package com.peltelin.driver.other.upgrade;

/**
 * 更新对话框点击事件回调
 *
 */
public interface UpdateCallback {
    void onConfirm();  // 确认：升级

    void onCancel();   //取消：暂不升级
}
