package com.didi.sdk.fastframe.view.adapter;

/**
 * 布局Item,指定View布局的定义
 */
public interface LayoutItem {
    /**
     * @return 该Item使用的布局资源id,同时用来区分ViewType
     */
    int getLayoutId();
}
