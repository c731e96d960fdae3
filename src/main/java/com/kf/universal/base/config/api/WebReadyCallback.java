/*
 * Callback that hands over a WebPage once its web view is ready.
 */
package com.kf.universal.base.config.api;

import com.kf.universal.base.web.WebPage;

/**
 * 用于获取WebView就绪状态
 */
public interface WebReadyCallback {
    void onWebReady(WebPage web);
}
