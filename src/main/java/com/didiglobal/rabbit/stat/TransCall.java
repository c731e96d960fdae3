/*
 * Holds one call's Trans outcome, written by several threads and so kept in volatile fields.
 * toString renders the state, code, any throwable and the timeout for RequestStat's log line.
 */
package com.didiglobal.rabbit.stat;

/**
 * How one call went over Trans, the push-channel path of rabbit: whether it was tried and the
 * code of the step that decided it.
 */
public final class TransCall {

    public enum TransDGCode {
        TransReqDGRCodeOK,
        TransReqDGCodeFromHookUrlConn,
        TransReqDGCodeFromWebSocket,
        TransReqDGRCodeServerNotSupport,
        TransReqDGRCodeServerLimit,
        TransReqDGRCodePushNotInit,
        TransReqDGRCodePushNotConnected,
        TransReqDGRCodeUseTransFalse,
        TransReqDGRCodeCreateChainError,
        TransReqDGRCodeChainProceedError,
        TransReqDGRCodeSendRequestError,
        TransReqDGRCodeWaitTimeout,
        TransReqDGRCodeCallCanceled,
        TransReqDGRCodeNeedRedirect
    }

    public enum TransState {
        without_trans,
        success_trans,
        failed_trans
    }

    /**
     * TransSender sets TransReqDGRCodeWaitTimeout here when no reply arrives in time.
     */
    private volatile TransDGCode code;
    private volatile TransState state;
    private volatile Throwable throwable;
    private volatile int timeout;

    public TransDGCode getCode() {
        return code;
    }

    public void setCode(TransDGCode code) {
        this.code = code;
    }

    public void setState(TransState state) {
        this.state = state;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // With nothing set this prints null/null timeout=0. With the state set to failed_trans and
        // a timeout of 3000, a wait that ran out prints failed_trans/TransReqDGRCodeWaitTimeout
        // timeout=3000.
        return state + "/" + code + (throwable == null ? "" : "/" + throwable) + " timeout=" + timeout;
    }
}
