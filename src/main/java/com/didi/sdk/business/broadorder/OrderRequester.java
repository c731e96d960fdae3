/*
 * Builds the broadcast order's server requests and sends them through NetClient. Every request
 * starts from orderRequest, a POST carrying the order's oid and push_token. Each method then adds
 * its own parameters: pull_type for the pull and the card, is_take_refuse for a refusal, and the
 * tap details for a grab. Most methods return the handle NetClient gives, which cancel later
 * passes back to NetClient. The nested Request groups the pull, status and refusal calls, and the
 * public methods serve callers outside the package with a NetCallback in place of a
 * NetRequestCallback.
 */
package com.didi.sdk.business.broadorder;

import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderPullResponse;
import com.didi.sdk.business.broadorder.model.BroadOrderRefuseResponse;
import com.didi.sdk.business.broadorder.model.NOrderCardResponse;
import com.didi.sdk.business.broadorder.model.TapInfo;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.net.core.NetRequestType;

/**
 * The broadcast order's requests to the app's server: the pull of a pushed order's details, the
 * query of a grab's state and the card of a next order.
 */
public final class OrderRequester {

    /**
     * Server paths, one per request kind; orderRequest sets each one as the path of the request it
     * builds.
     */
    static final String PATH_PULL_ORDER = "dPullOrder/index";
    static final String PATH_STRIVE_STATUS = "dGetStriveStatus/index";
    static final String PATH_ORDER_CARD = "dOrderCard/index";
    static final String PATH_STRIVE = "dStriveOrder/index";
    static final String PATH_REFUSE = "dOrderRefuse/index";

    private OrderRequester() {
    }

    /**
     * Package version of the card request for a NetRequestCallback; unlike the public overload it
     * returns no handle, so the caller has nothing to pass to cancel.
     */
    static void requestOrderCard(String orderId, int pullType, String pushToken,
                                 NetRequestCallback<NOrderCardResponse> callback) {
        NetClient.getInstance().sendRequest(orderRequest(PATH_ORDER_CARD, orderId, pushToken)
                .addParam("pull_type", pullType).build(), callback);
    }

    /**
     * The driver's grab of the order, with how the driver tapped (tool, point, scene).
     */
    static Object requestStrive(BroadOrder order, TapInfo tapInfo, NetRequestCallback<String> callback) {
        NetRequest.Builder request = orderRequest(PATH_STRIVE, order.mOid, order.mPushToken);
        // Without tap info, the grab is sent with only oid and push_token.
        if (tapInfo != null) {
            request.addParam("tool_type", tapInfo.toolType)
                    .addParam("tap_x", tapInfo.tapPointX)
                    .addParam("tap_y", tapInfo.tapPointY)
                    .addParam("grab_scene", tapInfo.grabScene);
        }
        return NetClient.getInstance().sendRequest(request.build(), callback);
    }

    /**
     * Returns the builder unbuilt, so callers can add their own parameters before build.
     */
    private static NetRequest.Builder orderRequest(String path, String orderId, String pushToken) {
        return new NetRequest.Builder()
                .setPath(path)
                .setRequestType(NetRequestType.POST)
                .addParam("oid", orderId)
                .addParam("push_token", pushToken);
    }

    /**
     * The pull and status requests of one order; each start gives a handle that cancel takes.
     */
    static final class Request {

        private Request() {
        }

        static Object start(BroadOrder order, NetRequestCallback<BroadOrderPullResponse> callback) {
            // Sends the order's own pull type, while the card request takes the pull type as an
            // argument.
            return NetClient.getInstance().sendRequest(orderRequest(PATH_PULL_ORDER, order.mOid, order.mPushToken)
                    .addParam("pull_type", order.mPullType).build(), callback);
        }

        static Object startStatusQuery(BroadOrder order, NetRequestCallback<String> callback) {
            return NetClient.getInstance().sendRequest(
                    orderRequest(PATH_STRIVE_STATUS, order.mOid, order.mPushToken).build(), callback);
        }

        static void cancel(Object request) {
            // Passes the handle a send returned straight to NetClient.cancel.
            NetClient.getInstance().cancel(request);
        }

        /**
         * The driver's refusal of the order; isTakeRefuse is 1 when the driver refused it, 0 when
         * its time ran out.
         */
        static Object refuse(BroadOrder order, boolean isTakeRefuse, NetRequestCallback<BroadOrderRefuseResponse> callback) {
            // For example, isTakeRefuse true sends is_take_refuse=1 and false sends 0.
            return NetClient.getInstance().sendRequest(orderRequest(PATH_REFUSE, order.mOid, order.mPushToken)
                    .addParam("is_take_refuse", isTakeRefuse ? 1 : 0).build(), callback);
        }
    }

    /**
     * The query of a grab's state, for the order hall's grab (its reply as the raw JSON).
     */
    public static Object queryStriveStatus(BroadOrder order, NetCallback<String> callback) {
        // Sends the same request as Request.startStatusQuery, but for a NetCallback.
        return NetClient.getInstance().sendRequest(
                orderRequest(PATH_STRIVE_STATUS, order.mOid, order.mPushToken).build(), callback);
    }

    public static void cancel(Object request) {
        // Delegates to Request.cancel, so both entry points end in the same NetClient call.
        Request.cancel(request);
    }

    /**
     * The card of a pushed order (the top-speed card); gives a handle that cancel takes.
     */
    public static Object requestOrderCard(String orderId, int pullType, String pushToken,
                                          NetCallback<NOrderCardResponse> callback) {
        return NetClient.getInstance().sendRequest(orderRequest(PATH_ORDER_CARD, orderId, pushToken)
                .addParam("pull_type", pullType).build(), callback);
    }
}
