/*
 * Carries one tab's unread change; MsgListFragment adds delta to the matching tab's count, floored
 * at zero.
 */
package com.peltelin.driver.msg.msgbox.view.event;

/**
 * Posted on the EventBus when a tab's unread count changes: the tab (its request id) and the
 * change (+1 a new unread message, -1 one read).
 */
public class TabSwitchEvent {

    public final int tabType;
    public final int delta;

    public TabSwitchEvent(int tabType, int delta) {
        this.tabType = tabType;
        this.delta = delta;
    }
}
