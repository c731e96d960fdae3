/*
 * Stand-in for the DiFace SDK (face verification), which is not rebuilt here: no camera page is
 * shown. A started verification stays open until a run or a test ends it with the code the
 * driver's face check came to (finishVerify); its callback then gets the result, with the
 * verification's session and token.
 */
package com.didichuxing.diface;

import com.didichuxing.diface.core.DiFaceResult;

public final class DiFaceSdk {

    private static DiFaceConfig config;
    private static DiFaceParam openParam;
    private static ResultCallback openCallback;

    public interface ResultCallback {

        void onResult(DiFaceResult result);
    }

    private DiFaceSdk() {
    }

    public static void init() {
    }

    public static void setConfig(DiFaceConfig diFaceConfig) {
        config = diFaceConfig;
    }

    /**
     * Opens the verification; it needs the config (the app's context) set first.
     */
    public static void startVerify(DiFaceParam param, ResultCallback callback) {
        if (config == null || config.context == null) {
            throw new IllegalStateException("DiFaceSdk: setConfig with a context before startVerify");
        }
        openParam = param;
        openCallback = callback;
    }

    /**
     * The open verification, or null when none is open.
     */
    public static DiFaceParam getOpenVerify() {
        return openParam;
    }

    /**
     * Ends the open verification with this code (a run or a test: what the driver's face check
     * came to) and hands its result to the callback.
     */
    public static void finishVerify(DiFaceResult.ResultCode code) {
        DiFaceParam param = openParam;
        ResultCallback callback = openCallback;
        if (param == null) {
            throw new IllegalStateException("DiFaceSdk: no verification is open");
        }
        openParam = null;
        openCallback = null;
        callback.onResult(new DiFaceResult(param.sessionId, param.token, code));
    }
}
