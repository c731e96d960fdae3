/*
 * Builds the PoiService. It rejects a null Context with a RuntimeException, initializes SystemUtil
 * first, and passes the application context rather than the caller's context. create uses false
 * for fakeService.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

public class PoiSdkFactory {
    public static PoiService create(Context ctx) {
        return createWithOptions(ctx, false);
    }

    public static PoiService createWithOptions(Context ctx, boolean fakeService) {
        if (ctx == null) {
            throw new RuntimeException("context is null");
        }
        SystemUtil.init(ctx);
        return PoiServiceImpl.createService(ctx.getApplicationContext(), fakeService);
    }
}
