/*
 * Abstract base for overlay settings that holds priority, visibility and clickability, with
 * setters that return this so calls can be chained.
 */
package com.didi.common.map.internal;

/**
 * 覆盖物属性基类
 */
public abstract class OverlayOptions {
    protected int priority = 0;
    /**
     * New options start visible and not clickable, with priority 0.
     */
    protected boolean visible = true;
    protected boolean clickable = false;

    /**
     * 设置优先级
     */
    public OverlayOptions setPriority(int priority) {
        this.priority = priority;
        // Returns the base OverlayOptions type, so a subclass-specific setter chained after this
        // call needs a cast.
        return this;
    }

    /**
     * 获取优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 是否可见
     */
    public OverlayOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * 获取可见性
     */
    public boolean isVisible() {
        return visible;
    }

    public OverlayOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

}
