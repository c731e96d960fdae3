/*
 * Requests an order's message box over the network and maps the response onto a MsgCallback: the
 * payload on success, a toast followed by onFailure for most server error codes, and no reaction
 * at all for one specific code.
 */
package com.peltelin.driver.order_serving.serving.component.statusbar.model.data;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.order_serving.serving.orderapi.MsgBoxApi;
import com.peltelin.driver.order_serving.serving.component.statusbar.model.MsgCallback;
import com.peltelin.driver.order_serving.serving.model.MsgBoxData;
import com.peltelin.driver.util.StringUtil;
import com.peltelin.driver.util.ToastUtil;

class MsgBoxFetcher {

    /**
     * 该错误码既不提示也不回调
     */
    private static final int NO_MSG_ERRNO = 22270;

    /**
     * An empty orderId returns at once, and no callback ever fires for it; msgCallback may be
     * null, in which case only the toast side effect remains.
     */
    public void fetchMsgBox(int scene, String orderId, final MsgCallback<MsgBoxData.GetMsgBox> msgCallback) {

        if (StringUtil.isEmpty(orderId)) {
            return;
        }

        MsgBoxApi api = new MsgBoxApi();
        api.getSceneMsg(scene, orderId, new NetCallback<MsgBoxData>() {
            @Override
            public void onFailure(String errMsg, BaseNetResponse errInfo) {
                if (msgCallback != null) {
                    msgCallback.onFailure();
                }
            }

            @Override
            public void onSuccess(String msg, MsgBoxData data) {
                // A missing body, or a success without payload, is dropped silently, with neither callback invoked.
                if (data == null || (data.errno == 0 && data.data == null)) {
                    return;
                }

                // When errno is 0 the payload is known to be non-null here, because the check just
                // above already returned for that case.
                if (data.errno == 0) {
                    if (msgCallback != null) {
                        msgCallback.onSuccess(data.data);
                    }
                } else if (data.errno != NO_MSG_ERRNO) {
                    ToastUtil.show(data.errmsg);
                    if (msgCallback != null) {
                        msgCallback.onFailure();
                    }
                }
            }
        });
    }
}
