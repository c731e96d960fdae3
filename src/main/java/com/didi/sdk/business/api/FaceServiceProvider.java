/*
 * Declares the face check's provider: init once with a context, isIllegalParams to vet a request,
 * then startUserFaceVerify, which reports through Callback with a Result. FaceVerifyParams is
 * built with its Builder, since its constructor is package-private. bizCode and session are fixed
 * at build, while the token, extra and guide notes are set afterwards on the public fields.
 */
package com.didi.sdk.business.api;

import android.content.Context;

/**
 * The face check a driver passes before going online when the server asks for it. One service,
 * which the face module also calls FaceVerifyService (its setup params, callback and result
 * FaceVerifyServiceProvider's FaceSetupParams, UserFaceVerifyCallback, UserFaceVerifyResult);
 * the registry finds its provider under this name.
 */
public interface FaceServiceProvider {

    /**
     * Sets the face SDK up; the facade does it once, before the first check.
     */
    void init(Context context);

    /**
     * Starts the check; its result goes to the callback, if one is given.
     */
    void startUserFaceVerify(FaceVerifyParams params, Callback callback);

    /**
     * FaceService checks this after finding the provider and before init and start; true stops the
     * check with no callback.
     */
    boolean isIllegalParams(FaceVerifyParams params);

    final class FaceVerifyParams {

        public final int bizCode;

        public final String session;

        /**
         * The driver's ticket for the check; null takes the signed-in driver's.
         */
        public String accessToken;

        public String extra;

        public String guideNotesTitle;

        public String guideNotesContent;

        FaceVerifyParams(int bizCode, String session) {
            this.bizCode = bizCode;
            this.session = session;
        }

        public String getSessionId() {
            return session;
        }

        /**
         * A check needs the business that asks for it.
         */
        public boolean isIllegal() {
            // Example: a Builder never given bizCode builds 0, which is illegal; any positive code
            // passes this test.
            return bizCode <= 0;
        }

        public static final class Builder {

            private int bizCode;

            private String session;

            public Builder bizCode(int bizCode) {
                this.bizCode = bizCode;
                return this;
            }

            public Builder session(String session) {
                this.session = session;
                return this;
            }

            /**
             * Each call makes a new params object from the builder's current values; its mutable
             * fields start null.
             */
            public FaceVerifyParams build() {
                return new FaceVerifyParams(bizCode, session);
            }
        }
    }

    interface Callback {

        void handleCallback(Result result);
    }

    /**
     * The face SDK's answer: its codes and message, the check's session and token.
     */
    class Result {

        public int resultCode;

        public int subCode;

        public String message;

        public String sessionId;

        public String token;
    }
}
