/*
 * Stand-in for the OneHybrid container's web view (com.didi.onehybrid): a WebView that also holds
 * the container's bridge state, released by destroyContainer().
 */
package com.didi.onehybrid.container;

import android.content.Context;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;

import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView {

    public FusionWebView(Context context) {
        super(context);
    }

    public void destroyContainer() {
        removeJavascriptInterface("Fusion");
    }

    private final Map<Class<?>, BaseHybridModule> modules = new HashMap<>();

    /**
     * The module of that class this web view exports to its page, made on the first ask.
     */
    public synchronized BaseHybridModule getExportModule(Class<? extends BaseHybridModule> moduleClass) {
        BaseHybridModule module = modules.get(moduleClass);
        if (module == null) {
            try {
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no module " + moduleClass.getName(), e);
            }
            modules.put(moduleClass, module);
        }
        return module;
    }
}
