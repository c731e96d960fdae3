/*
 * Carries the answer to a confirmation request: the listener gets a Result holding the
 * confirmation id that was asked for, on success or on failure.
 */
package com.didi.sdk.business.api;

/**
 * The confirmation the driver gives before going online, and its answer.
 */
public final class ConfirmBridge {

    private ConfirmBridge() {
    }

    public interface Listener {

        void onSuccess(Result result);

        void onFailure(Result result);
    }

    /**
     * The answer to the confirmation of the id.
     */
    public static final class Result {

        public final String confirmId;

        public Result(String confirmId) {
            this.confirmId = confirmId;
        }
    }
}
