/*
 * Fetches share data for an order and hands it to ShareManager. A loading indicator shows while
 * the request runs, and a toast or dialog reports problems. The request handle is kept in a static
 * field so that cancel() can abort the latest request.
 */
package com.didi.sdk.business.audiorecorder.guardview;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.ShareManager;
import com.didi.sdk.business.api.ShareServiceProvider;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.audiorecorder.R;
import com.didi.sdk.business.audiorecorder.guardview.api.DriverShareApi;
import com.didi.sdk.business.audiorecorder.guardview.api.NDriverShareResponse;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.tools.utils.ActivityUtils;

/**
 * 请求订单的分享内容并打开微信好友分享
 */
public final class ShareHelper {

    /**
     * Holds only the latest request handle. Each share call overwrites it, so cancel affects only
     * the most recent request.
     */
    private static Object pendingRequest;

    public static void share(final Activity activity, String orderId) {
        if (ActivityUtils.isUnavailable(activity)) {
            return;
        }

        // With no order id, no request is made. A dialog with the share-before-order message is
        // shown and no loading indicator appears.
        if (TextUtils.isEmpty(orderId)) {
            DialogManager.getInstance().show(activity, new DialogServiceProvider.DialogInfo.Builder()
                    .setMessage(activity.getResources().getString(R.string.msg_trips_share_before_order))
                    .build());
            return;
        }

        DialogManager.getInstance().showLoading(activity, null);
        DriverShareApi request = new DriverShareApi();

        pendingRequest = request.fetchShareData(orderId, new NetCallback<NDriverShareResponse>() {
            @Override
            public void onSuccess(String tag, NDriverShareResponse response) {
                // A callback that arrives after the activity became unavailable returns without
                // touching the activity.
                if (ActivityUtils.isUnavailable(activity))
                    return;

                // A null response, or a success without data, returns before dismissing loading,
                // so the indicator stays on screen in that case.
                if (response == null || (response.errno == 0 && response.data == null))
                    return;

                DialogManager.getInstance().dismissLoading(activity);

                // When errno is 0, the title, subtitle, url and picture are copied into the
                // WX-friends slot of the share model. Any other errno shows the server errmsg, or
                // the local network-error string when errmsg is empty.
                if (response.errno == 0) {
                    ShareServiceProvider.ShareModel shareModel = new ShareServiceProvider.ShareModel();
                    shareModel.mShareWXFriends = new ShareServiceProvider.ShareModel.WXModel();
                    shareModel.mShareWXFriends.share_title = response.data.share_title;
                    shareModel.mShareWXFriends.share_content = response.data.share_subtitle;
                    shareModel.mShareWXFriends.share_url = response.data.share_url;
                    shareModel.mShareWXFriends.share_icon_url = response.data.share_picture;

                    // The cast requires the caller to have passed a FragmentActivity.
                    ShareManager.getInstance().share((FragmentActivity) activity, shareModel, null);

                } else {
                    ToastManager.getInstance()
                            .showToast(TextUtils.isEmpty(response.errmsg)
                                    ? activity.getString(R.string.driver_sdk_local_err_network)
                                    : response.errmsg);
                }
            }

            @Override
            public void onFailure(String tag, BaseNetResponse response) {
                if (ActivityUtils.isUnavailable(activity)) {
                    return;
                }

                // A transport failure dismisses loading and shows the fixed network-error toast,
                // whatever the response holds.
                DialogManager.getInstance().dismissLoading(activity);
                ToastManager.getInstance().showToast(R.string.driver_sdk_local_err_network);
            }
        });
    }

    public static void cancel() {
        // Passes the last stored handle. Before any share call it is null.
        NetClient.getInstance().cancel(pendingRequest);
    }

}
