/*
 * Fetches the driver dashboard configuration and hands the result to a dialog view. The
 * constructor takes the parameter callback and event listener from the view's parameters.
 * getDashboardConfig sends an asynchronous Retrofit request with the common parameters and the
 * core token, caches a successful payload under the view's cache key, and passes the body or null
 * to updateView. destroy drops the view so later callbacks skip their view updates.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrvDialogPresenter implements BaseDialogInterface.Presenter {
    private static final String TAG = "DrvDialogPresenter";
    private BaseDialogInterface.View            mView;
    private ISceneParameters                    mParameterCallback;
    private SafetyEventListener                 mSafetyEventListener;

    DrvDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // Without view parameters both fields stay null, and getDashboardConfig then returns
        // without sending anything.
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
            mSafetyEventListener = view.getSafetyGuardViewParameters().getSceneEventListener();
        }
    }

    @Override
    public void getDashboardConfig() {
        // The listener is not used in this method, yet its absence still suppresses the request.
        if (mParameterCallback == null || mView == null || mSafetyEventListener == null) {
            return;
        }
        RetrofitWrapperNode.getInstance().getAppService()
            .getDashboardConfig(mParameterCallback.getCommonParameters(), SafetyGuardCore.getInstance().getToken())
            .enqueue(new Callback<ApiResult<DrvDashboardResponse>>() {
                @Override
                public void onResponse(Call<ApiResult<DrvDashboardResponse>> call, Response<ApiResult<DrvDashboardResponse>> response) {
                    SgLog.d(TAG, " onResponse.data=" + call.request().url());
                    // Only errno 0 counts as success; a body with any other errno is handled like
                    // a missing body.
                    if (response.body() != null && response.body().errno == 0) {
                        // The payload is cached before the view update, so a later failure can
                        // tell whether data was already shown.
                        SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(mView), response.body().data);
                        if (mView != null) {
                            mView.updateView(response.body(), false);
                        }
                    } else {
                        if (response.body() != null) {
                            SgLog.e(TAG, "onSuccess error : errno : " + response.body().errno);
                        } else {
                            SgLog.e(TAG, "onSuccess error : body is null ");
                        }
                        if (mView != null) {
                            mView.updateView(null, false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<DrvDashboardResponse>> call, Throwable t) {
                    SgLog.e(TAG, " onFailure :" + t + ", url=" + call.request().url());
                    // A failure reports null to the view only when nothing is cached for its key;
                    // otherwise the view is left as it is.
                    if (mView != null && SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(mView)) == null) {
                        mView.updateView(null, false);
                    }
                }
            });
    }

    @Override
    public void destroy() {
        // In-flight calls are not cancelled; their callbacks just skip updateView once the view is
        // null.
        mView = null;
    }
}
