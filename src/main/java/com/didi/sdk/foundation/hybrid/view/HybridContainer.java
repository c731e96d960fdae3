/*
 * Lets a bridge handler reach the activity hosting the page, its FusionWebView, and an exported
 * module looked up by its class.
 */
package com.didi.sdk.foundation.hybrid.view;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;

/**
 * What holds a web page: its page (activity), its web view, and the modules it exports to the page
 * itself when it has no web view.
 */
public interface HybridContainer {

    Activity getActivity();

    FusionWebView getWebView();

    BaseHybridModule getExportModule(Class<? extends BaseHybridModule> moduleClass);
}
