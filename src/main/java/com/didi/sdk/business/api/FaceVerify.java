/*
 * Holds the page-side face check types: Request, filled through its Builder, and Result, which
 * keeps only the face SDK's result code. FaceVerifyManager turns a Request into provider params
 * and answers the Callback with a Result.
 */
package com.didi.sdk.business.api;

/**
 * A face check of a page: what the driver is asked (title, text, the server's business code and session)
 * and how it ended.
 */
public final class FaceVerify {

    private FaceVerify() {
    }

    public interface Callback {
        void onResult(Result result);
    }

    public static final class Request {
        public String title;
        public String content;
        public int bizCode;
        public String faceSession;

        public static final class Builder {
            /**
             * One Request per builder: build returns this same object, so setters called after
             * build still change it.
             */
            private final Request request = new Request();

            public Builder setTitle(String title) {
                request.title = title;
                return this;
            }

            public Builder setContent(String content) {
                request.content = content;
                return this;
            }

            public Builder setBizCode(int bizCode) {
                request.bizCode = bizCode;
                return this;
            }

            public Builder setFaceSession(String faceSession) {
                request.faceSession = faceSession;
                return this;
            }

            public Request build() {
                return request;
            }
        }
    }

    public static final class Result {
        /** The face SDK's code: 0 passed. */
        public final int faceResultCode;

        public Result(int faceResultCode) {
            this.faceResultCode = faceResultCode;
        }

        /**
         * Only code 0 counts; any other code, including negative ones, is a failure.
         */
        public boolean isSuccess() {
            return faceResultCode == 0;
        }
    }
}
