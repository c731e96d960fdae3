/*
 * Adapts a page's Request to FaceService. Its bizCode and session go into the params, its title
 * and content become the guide notes, and the provider's result is cut down to its result code.
 */
package com.didi.sdk.business.api;

/**
 * Starts a face check for a page (the trip end): the same check as {@link FaceService}, its
 * request and result under the page's names.
 */
public final class FaceVerifyManager {

    private static final FaceVerifyManager INSTANCE = new FaceVerifyManager();

    private FaceVerifyManager() {
    }

    public static FaceVerifyManager getInstance() {
        return INSTANCE;
    }

    public void startVerify(FaceVerify.Request request, FaceVerify.Callback callback) {
        FaceServiceProvider.FaceVerifyParams params = new FaceServiceProvider.FaceVerifyParams.Builder()
                .bizCode(request.bizCode).session(request.faceSession).build();
        params.guideNotesTitle = request.title;
        params.guideNotesContent = request.content;
        // The sub-code, message, session id and token are dropped; with a bizCode of 0 or less the
        // callback never runs.
        FaceService.getInstance().showFaceVerify(params,
                result -> callback.onResult(new FaceVerify.Result(result.resultCode)));
    }
}
