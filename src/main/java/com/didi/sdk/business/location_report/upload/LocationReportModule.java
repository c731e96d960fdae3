/*
 * Abstract base for registry-marked modules: subclasses share the "imconfig" cache store and must
 * implement init with a context and parameters.
 */
package com.didi.sdk.business.location_report.upload;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didichuxing.foundation.registry.Registry;

@Registry.Module
public abstract class LocationReportModule {
    protected static final Cache.CacheStore imConfig = CacheManager.getInstance().getStore("imconfig");
    protected abstract void init(Context context, Bundle params);
}
