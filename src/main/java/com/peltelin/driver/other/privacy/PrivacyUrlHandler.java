/*
 * Registered through ServiceRegistry as a UrlInterceptor. It forwards every URI or URL check and
 * every log line to PrivacyProtocolManager's web handler and logger, so the matching rules live
 * there.
 */
package com.peltelin.driver.other.privacy;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.business.api.UrlInterceptor;
import com.didichuxing.foundation.service.ServiceRegistry;

@ServiceRegistry.Provider(service = UrlInterceptor.class)
public class PrivacyUrlHandler implements UrlInterceptor {

    @Override
    public boolean handleUri(Context context, Uri uri) {
        // Returns whatever the web handler returns, which tells the caller whether this URI was
        // consumed.
        return PrivacyProtocolManager.INSTANCE.getWebHandler().handleUrlLoading(context, uri);
    }

    @Override
    public boolean handleUrl(Context context, String url) {
        return PrivacyProtocolManager.INSTANCE.getWebHandler().handleUrlLoading(context, url);
    }

    @Override
    public void log(String msg) {
        PrivacyProtocolManager.INSTANCE.log(msg);
    }

    @Override
    public void addCallback(String actionPrivacy, Callback privacyCallback) {
    }
}
