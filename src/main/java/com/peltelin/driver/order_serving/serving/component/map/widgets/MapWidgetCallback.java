/*
 * Callback a map widget uses to drive its host's panel: hide, expand or collapse it, set its
 * alpha, visibility and height, reset it, and ask whether it is shown and how tall it actually is.
 */
package com.peltelin.driver.order_serving.serving.component.map.widgets;

import android.content.Context;

/**
 * 地图插件回调
 */
public interface MapWidgetCallback {
    /**
     * 隐藏面板
     */
    void hidePanel();

    /**
     * 展开panel
     */
    void expandPanel();

    /**
     * 折叠panel
     */
    void collapsePanel();

    // 一些基础配置接口
    Context getAppContext();
    void setPanelAlpha(float alpha);
    void setPanelVisible(boolean visible);
    void setPanelHeight(int panelHeight);
    void resetPanel();

    boolean isPanelShown();
    int getActuallyHeight();
}
