package com.didi.sdk.business.api;

/**
 * The face check a driver passes before going online when the server asks for it.
 */
public interface FaceServiceProvider {

    void showFaceVerify(FaceVerifyParams params, Object callback);

    final class FaceVerifyParams {

        public final int bizCode;

        public final String session;

        FaceVerifyParams(int bizCode, String session) {
            this.bizCode = bizCode;
            this.session = session;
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

            public FaceVerifyParams build() {
                return new FaceVerifyParams(bizCode, session);
            }
        }
    }
}
