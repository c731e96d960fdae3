/*
 * Declares two callback contracts for signing: View2, which hands out its FragmentActivity and
 * Context and receives loading, toast, error, status, sign URL and sign-done calls, and Listener,
 * which reports channel failure or cancel, a result code and loaded sign or autopay info. Its
 * SignStatus import comes from com.didi.payment.sign.server.bean, not the sdk.server.bean type
 * that SignManager returns.
 */
package com.didi.payment.sign.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.sign.sdk.sign.ISignResultCallback;
import com.didi.payment.sign.server.bean.AutoPayInfo;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;

public interface SignContract {

    public interface View2 {
        void showLoading();

        void showToast(String msg);

        FragmentActivity getActivity();

        void showError(String msg);

        void onStatusLoaded(SignStatus status);

        void onSignUrl(String url);

        void onSignDone(String signId, boolean success);

        Context getContext();

        void openUrl(String url);
    }

    public interface Listener {
        void onFail(int channelId);

        void onCancel(int channelId);

        void onResult(int resultCode);

        void onSignFailure(ISignResultCallback callback);

        /**
         * hasManualSign is an int here, while onAutoPayLoaded takes its manualSign flag as a
         * boolean.
         */
        void onSignInfoLoaded(SignInfo info, int hasManualSign);

        void onAutoPayLoaded(AutoPayInfo info, boolean manualSign);
    }
}
