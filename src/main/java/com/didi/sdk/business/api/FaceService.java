/*
 * Starts the face check through whichever FaceServiceProvider the registry returns on each call.
 * The provider is set up with the app context once, before its first check. When none is bound or
 * it rejects the params, only a log line is written and the callback is never called.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The face check, through the provider that the registry names (the face module's
 * FaceVerifyServiceImpl); the provider is set up the first time the check is asked for.
 */
public final class FaceService {

    private static final FaceService INSTANCE = new FaceService();

    private FaceServiceProvider initialized;

    private FaceService() {
    }

    public static FaceService getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the face check with these params; the callback, if any, gets its result.
     */
    public void showFaceVerify(FaceServiceProvider.FaceVerifyParams params, FaceServiceProvider.Callback callback) {
        FaceServiceProvider provider = ServiceLoader.load(FaceServiceProvider.class).get();
        if (provider == null || provider.isIllegalParams(params)) {
            LogService.getInstance().info("FaceService", "no face check for biz " + params.bizCode);
            return;
        }
        // Compared by identity: a different instance from the registry gets init again before its
        // first check.
        if (provider != initialized) {
            provider.init(ContextProviderService.getInstance().getContext());
            initialized = provider;
        }
        provider.startUserFaceVerify(params, callback);
    }
}
