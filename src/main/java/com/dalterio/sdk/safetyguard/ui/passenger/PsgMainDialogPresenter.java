/*
 * Requests the passenger dashboard configuration with Retrofit, caches a successful result and
 * pushes it to the view. The constructor captures the parameters callback from the view once;
 * without it, getDashboardConfig returns without a request. Only a non-null body with errno 0
 * counts as success. Failures are logged, and the view keeps what it already shows. destroy clears
 * the view reference, so a reply after that skips updateView.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : 乘客首页dialog presenter
 * <p>
 */

public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "PsgMainDialogPresenter";
    private BaseDialogInterface.View mView;
    private ISceneParameters mParameterCallback;

    PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // If the view has no parameters object, mParameterCallback stays null, and every later
        // getDashboardConfig call returns early.
        if (mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
        }
    }

    @Override
    public void getDashboardConfig() {
        if (mParameterCallback == null || mView == null) {
            return;
        }
        String versionName = SgUtil.getVersionName(SafetyGuardCore.getInstance().getContext());
        // The request sends the callback's common parameters, the core token and the app version
        // name, and is enqueued asynchronously so the caller is not blocked.
        RetrofitWrapperNode.getInstance().getAppService()
                .getDashboardConfig(this.mParameterCallback.getCommonParameters(),
                        SafetyGuardCore.getInstance().getToken(), versionName)
                .enqueue(new Callback<ApiResult<DashboardResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResult<DashboardResponse>> call,
                                           Response<ApiResult<DashboardResponse>> response) {
                        SgLog.d(TAG, " onResponse.url=" + call.request().url());
                        SgLog.d(TAG, " onResponse.data=" + response.body());
                        // errno 0 is the only success value. A non-zero errno or a missing body is
                        // logged and returns without touching the cache or the view.
                        if (response.body() == null || response.body().errno != 0) {
                            if (response.body() != null) {
                                SgLog.d(TAG, "errno : " + response.body().errno +
                                        " errmsg : " + response.body().errmsg);
                            } else {
                                SgLog.e(TAG, "onSuccess error : body is null ");
                            }
                            return;
                        }
                        // The cache is written before the view check under the key that initView
                        // reads, so the next dialog can render this data at once.
                        SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(mView), response.body().data);
                        if (mView != null) {
                            // false marks the data as coming from the network rather than the
                            // cache.
                            mView.updateView(response.body(), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<DashboardResponse>> call, Throwable e) {
                        // A transport failure is only logged; nothing is cached and the view is
                        // not updated.
                        SgLog.e(TAG, "onFailure : ", e);
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }

}
