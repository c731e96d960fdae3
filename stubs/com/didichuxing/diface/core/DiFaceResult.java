/*
 * Stand-in for the DiFace SDK's result (face verification): the verification's session and
 * token and the code it came to.
 */
package com.didichuxing.diface.core;

public final class DiFaceResult {

    public final String sessionId;
    public final String token;
    public final ResultCode resultCode;

    public DiFaceResult(String sessionId, String token, ResultCode resultCode) {
        this.sessionId = sessionId;
        this.token = token;
        this.resultCode = resultCode;
    }

    /**
     * A result's code, sub-code and message; a run or a test names the one the check came to.
     */
    public static final class ResultCode {

        /** The driver's token was not accepted. */
        public static final ResultCode USER_TOKEN_INVALIDATE = new ResultCode(4, 401, "user token invalid");

        public final int resultCode;
        public final int subCode;
        public final String resultMessage;

        public ResultCode(int resultCode, int subCode, String resultMessage) {
            this.resultCode = resultCode;
            this.subCode = subCode;
            this.resultMessage = resultMessage;
        }
    }
}
