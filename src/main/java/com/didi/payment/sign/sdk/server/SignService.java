/*
 * Declares the four sign requests that SignManager implements; each returns nothing and delivers
 * its result bean through the callback, and pollSignStatus and querySignInfo both deliver
 * SignStatus.
 */
package com.didi.payment.sign.sdk.server;

import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.eightyonekhowafpay;

public interface SignService {

    /**
     * SignManager sends returnUrlScheme as return_url, and only when it is non-empty.
     */
    void startSign(int channelId, int bindType, String appId, String returnUrlScheme, eightyonekhowafpay.eightyoneqkkoiyv_2<SignResult> callback);

    void cancelSign(int channelId, int action, eightyonekhowafpay.eightyoneqkkoiyv_2<SignCancelResult> callback);

    void pollSignStatus(int channelId, int pollingTimes, int action, eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback);

    void querySignInfo(eightyonekhowafpay.eightyoneqkkoiyv_2<SignStatus> callback);
}
