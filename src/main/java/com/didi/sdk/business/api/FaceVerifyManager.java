package com.didi.sdk.business.api;

/**
 * Starts a face check. The face scanner (the DiFace SDK) is not part of this app: a check waits
 * until the scanner's answer is handed to {@link #onScanned} (by a run or a test).
 */
public final class FaceVerifyManager {

    private static final FaceVerifyManager INSTANCE = new FaceVerifyManager();

    private FaceVerify.Callback callback;

    private FaceVerifyManager() {
    }

    public static FaceVerifyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startVerify(FaceVerify.Request request, FaceVerify.Callback callback) {
        LogService.getInstance().info("FaceVerifyManager", "verify session " + request.faceSession);
        this.callback = callback;
    }

    /**
     * The scanner's answer to the waiting check; without one waiting, nothing happens.
     */
    public void onScanned(FaceVerify.Result result) {
        FaceVerify.Callback cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            cb.onResult(result);
        }
    }
}
