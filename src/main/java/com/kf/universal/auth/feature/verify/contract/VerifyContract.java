/*
 * Presenter and View pair for the verification screen. The view passes user actions to the
 * presenter: channel start, external result, dismissal and verify requests. The presenter moves
 * the view between its loading, content, verify-info and error states and can close the hosting
 * activity.
 */
package com.kf.universal.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;

public interface VerifyContract {
    interface Presenter {
        /**
         * UniversalVerifyView calls this right after building the presenter and before
         * initPayMethods.
         */
        void attach(VerifyParam param, VerifyCallback callback);

        void initPayMethods(int productLine, boolean isCash);

        void startVerify(int channelId);

        void onResult(int channelId, int authType, String authResult);

        void onDismiss(int channelId);

        boolean hasPendingVerify();

        void requestVerify(String payAuth);
    }

    interface View {

        void showLoading(String loadingTitle);

        void showContent();

        void showVerifyInfo(VerifyBean data);

        void showError(int errno, String errMsg);

        void hideError();

        /**
         * UniversalVerifyView renders this the same way as showError.
         */
        void showErrorState(int errno, String errMsg);

        Context getContext();

        Fragment getFragment();

        void finishActivity();
    }
}
