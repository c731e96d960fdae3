/*
 * HybridFragment implements this with an empty onPageShown that subclasses may fill.
 */
package com.didi.sdk.foundation.hybrid.view;

/**
 * A page that shows a web page; told when it becomes the page in front.
 */
public interface HybridView {

    void onPageShown();
}
