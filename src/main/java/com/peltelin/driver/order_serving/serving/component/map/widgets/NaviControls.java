package com.peltelin.driver.order_serving.serving.component.map.widgets;

import android.view.View;

/**
 * 导航地图的内部View
 */
public interface NaviControls {
    /**
     * The modes are single-bit flags, so each is a distinct power of two.
     */
    int MODE_PREVIEW = 0x1;
    int MODE_NAVI = 0x2;

    /**
     * 设置预览模式
     *
     * @param mode      {@link #MODE_PREVIEW} 或 {@link #MODE_NAVI}
     * @param isForward 是否反转右下角控件位置
     */
    void setMode(int mode, boolean isForward);

    /**
     * Takes the same mode values as setMode.
     */
    void enableMode(int mode, boolean isForward);

    View getSpeedView();

    void showSpeedView();

    void hideSpeedView();

    boolean isSpeedVisible();
}
