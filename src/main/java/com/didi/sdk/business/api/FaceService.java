package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The face check, through the provider that the registry names; the face area is not in the
 * build, so none is bound and no check is shown.
 */
public final class FaceService {

    private static final FaceService INSTANCE = new FaceService();

    private FaceService() {
    }

    public static FaceService getInstance() {
        return INSTANCE;
    }

    public void showFaceVerify(FaceServiceProvider.FaceVerifyParams params, Object callback) {
        FaceServiceProvider provider = ServiceLoader.load(FaceServiceProvider.class).get();
        if (provider != null) {
            provider.showFaceVerify(params, callback);
        } else {
            LogService.getInstance().info("FaceService", "no face check for biz " + params.bizCode);
        }
    }
}
