package com.didi.sdk.foundation.face;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.business.api.FaceVerifyService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.LoginService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(FaceVerifyService.class)
public class FaceVerifyServiceImpl implements FaceVerifyService {
    private final static String LOG_TAG = "FaceVerifyServiceImpl -> ";

    @Override
    public void init(Context context) {
        // The second argument is passed as 0 here without any further meaning shown.
        FaceVerifyHelper.INSTANCE.init(context, 0);
    }

    @Override
    public void startUserFaceVerify(Request request, Callback callback) {
        // Verification starts by wrapping the callback; with a null callback, null is passed on
        // and no token check happens.
        registerCallback(request, callback);
    }

    @Override
    public boolean isIllegalParams(Request request) {
        return FaceVerifyHelper.INSTANCE.isIllegalParams(request);
    }

    private void registerCallback(Request request, Callback callback) {
        FaceVerifyHelper.INSTANCE.startUserFaceVerify(request, callback != null ? new
                CallbackWrapper(callback) : null);
    }

    private static class CallbackWrapper implements Callback {
        private Callback delegate;

        public CallbackWrapper(Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleCallback(Result result) {
            // The caller gets the result first, before any logout for a token error.
            delegate.handleCallback(result);

            // A token error forces logout with no extras, so the user must sign in again before
            // another verification.
            if (FaceVerifyHelper.INSTANCE.isTokenError(result)) {
                LogService.getInstance().w("FaceVerifyServiceImpl -> ", "logout. (ticket expired！)");
                LoginService.getInstance().logout((Bundle) null);
            }
        }
    }
}
