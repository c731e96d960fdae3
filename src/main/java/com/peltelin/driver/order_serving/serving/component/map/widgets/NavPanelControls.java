/*
 * Contract for the navigation panel's controls: showing, enabling and resetting the nav button,
 * setting its icon, showing or hiding the route and tips areas, making the route clickable or not,
 * and reporting a nav status as an int.
 */
package com.peltelin.driver.order_serving.serving.component.map.widgets;

import android.widget.ImageView;

/**
 * 导航按钮协助类
 */
public interface NavPanelControls {

    void showNavButton();

    void hideDivider();

    void setNavButtonState(boolean visible, boolean enable);

    void setNavButtonEnabled(boolean enabled);

    void setNavIcon(ImageView navIcon);

    void resetNavButton();

    void setRouteVisible(boolean visible);

    void setTipsVisible(boolean visible);

    void  hideRoute();

    void showRoute();

    void  resetRoute();

    void setRouteClickable(boolean clickable);

    void hideTips();

    void showTips();

    int getNavStatus();
}
