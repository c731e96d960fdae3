/*
 * Registers as the face verification provider and forwards each call to FaceVerifyHelper.INSTANCE.
 * A caller's callback is wrapped so that, after the caller has seen the result, a token error logs
 * a warning and logs the user out.
 */
package com.didi.sdk.foundation.face;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.business.api.FaceServiceProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.AccountManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(FaceServiceProvider.class)
public class FaceVerifyServiceImpl implements FaceServiceProvider {
    private final static String LOG_TAG = "FaceVerifyServiceImpl -> ";

    @Override
    public void init(Context context) {
        FaceVerifyHelper.INSTANCE.init(context, 0);
    }

    @Override
    public void startUserFaceVerify(FaceVerifyParams request, Callback callback) {
        registerCallback(request, callback);
    }

    @Override
    public boolean isIllegalParams(FaceVerifyParams request) {
        return FaceVerifyHelper.INSTANCE.isIllegalParams(request);
    }

    private void registerCallback(FaceVerifyParams request, Callback callback) {
        // A null callback is passed through as null, so no token check runs for that request.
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
            // The caller is notified first, and logout runs afterwards for every result the helper
            // classes as a token error.
            delegate.handleCallback(result);

            if (FaceVerifyHelper.INSTANCE.isTokenError(result)) {
                LogService.getInstance().warn("FaceVerifyServiceImpl -> ", "logout. (ticket expired！)");
                AccountManager.getInstance().logout(null);
            }
        }
    }
}
