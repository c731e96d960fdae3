/*
 * Builds and sends POST requests to the server for one order tab. Six list operations all pass
 * through requestList, which chooses the page and wraps the caller's callback, and requestGrab
 * sends the grab of one order. Every request is started by base, which sets the path, the POST
 * type and the tab and session parameters, and then goes through cheat, which adds touch fields
 * only when a model is given. The instance holds two pieces of state: the session id, fixed for
 * its lifetime, and pageIndex, which only requestList reads and only a successful list reply
 * moves. Each call returns the network client's handle, which cancelRequest takes.
 */
package com.didi.sdk.business.orderselector.api

import com.didi.sdk.business.orderselector.constants.ErrorCode
import com.didi.sdk.business.orderselector.constants.OperationType
import com.didi.sdk.business.orderselector.constants.OrderSelectorConstants
import com.didi.sdk.business.orderselector.constants.OrderTabType
import com.didi.sdk.business.orderselector.constants.RequestScene
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel
import com.didi.sdk.business.orderselector.strive.SelectableOrderRequester
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetCallback
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.core.NetRequestType
import java.util.UUID

/**
 * The order hall's requests to the app's server for one tab: its list of orders (first page on
 * entry, refresh, next page, new sort) and the grab of an order. One session id marks the page's
 * requests; the driver's touch (cheat model) goes with a request the driver made.
 */
class OrderSelectorApi(private val tabType: OrderTabType) : SelectableOrderRequester {

    /**
     * Server paths of the list and grab requests, which base sets through setPath.
     */
    companion object {
        const val PATH_ORDER_LIST = "dGetInstantOrderList/index"
        const val PATH_GRAB = "dStriveOrder/index"
    }

    /**
     * Made once per instance, so every request of this object carries the same session_id and
     * securityReportInfo returns it; a new instance starts a new session.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * The last page the server returned successfully; it starts at the default index, so the first
     * load-more asks for the default index plus one.
     */
    private var pageIndex = OrderSelectorConstants.DEFAULT_PAGING_INDEX

    /**
     * Entry always sends the default sort type, whatever the caller shows, and like every
     * operation except load-more it starts at the first page.
     */
    fun requestFirstIn(scene: RequestScene, cheatModel: OrderSelectorCheatModel?,
                       callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.FIRST_IN, OrderSelectorConstants.DEFAULT_ORDER_SORT_TYPE, cheatModel, callback)

    /**
     * No touch fields are sent: cheatModel is null, so cheat returns the builder unchanged. The
     * same holds for the grab-failed reload.
     */
    fun requestAutoRefresh(scene: RequestScene, sortType: Int,
                           callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.AUTO_REFRESH, sortType, null, callback)

    fun requestPullToRefresh(scene: RequestScene, sortType: Int, cheatModel: OrderSelectorCheatModel?,
                             callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.PULL_TO_REFRESH, sortType, cheatModel, callback)

    /**
     * This is the only operation that asks past the first page: with pageIndex 3 it asks for page
     * 4, and pageIndex becomes 4 only if that reply succeeds.
     */
    fun requestLoadMore(scene: RequestScene, sortType: Int, cheatModel: OrderSelectorCheatModel?,
                        callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.PULL_TO_LOAD_MORE, sortType, cheatModel, callback)

    fun requestSortTypeChanged(scene: RequestScene, sortType: Int, cheatModel: OrderSelectorCheatModel?,
                               callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.SORT_TYPE_CHANGED, sortType, cheatModel, callback)

    fun requestGrabFailed(scene: RequestScene, sortType: Int,
                          callback: NetRequestCallback<InstantOrderListResponse>): Any? =
        requestList(scene, OperationType.ORDER_GRAB_FAIL, sortType, null, callback)

    /**
     * Takes a handle that one of the request methods returned and hands it straight to the network
     * client.
     */
    fun cancelRequest(request: Any) {
        NetClient.getInstance().cancel(request)
    }

    /**
     * This is the same value that is sent as session_id with every request.
     */
    fun securityReportInfo(): String = sessionId

    /**
     * is_dmc goes out as 1 or 0. The caller's callback is passed on unwrapped, so a grab never
     * changes pageIndex.
     */
    override fun requestGrab(orderId: String?, pushToken: String?, cheatModel: OrderSelectorCheatModel?,
                             isGrabFromDmcMsg: Boolean, callback: NetCallback<String>): Any? {
        val request = base(PATH_GRAB)
            .addParam("oid", orderId)
            .addParam("push_token", pushToken)
            .addParam("is_dmc", if (isGrabFromDmcMsg) 1 else 0)
        return NetClient.getInstance().sendRequest(cheat(request, cheatModel).build(), callback)
    }

    /**
     * A next page asks for the page after the last one shown; any other request starts again at the
     * first. The page asked for counts as the last one shown only once the server sent it.
     */
    private fun requestList(scene: RequestScene, operation: OperationType, sortType: Int,
                            cheatModel: OrderSelectorCheatModel?,
                            callback: NetRequestCallback<InstantOrderListResponse>): Any? {
        // The page is computed before sending and captured by the callback, so a reply stores the
        // page that was asked for, not one recomputed when it arrives.
        val page = if (operation == OperationType.PULL_TO_LOAD_MORE) pageIndex + 1
        else OrderSelectorConstants.DEFAULT_PAGING_INDEX
        val request = base(PATH_ORDER_LIST)
            .addParam("scene", scene.value)
            .addParam("operation_type", operation.value)
            .addParam("sort_type", sortType)
            .addParam("page_index", page)
            .addParam("page_size", OrderSelectorConstants.DEFAULT_PAGING_SIZE)
        return NetClient.getInstance().sendRequest(cheat(request, cheatModel).build(),
            object : NetRequestCallback<InstantOrderListResponse> {
                override fun onReceiveResponse(id: String?, response: InstantOrderListResponse?) {
                    // Only a reply with data and the success errno moves pageIndex; a failed or
                    // empty reply leaves it, so the next load-more asks for the same page again. A
                    // successful reply to any other operation sets it back to the default index.
                    if (response?.data != null && response.errno == ErrorCode.SUCCESS.code) pageIndex = page
                    // The caller gets every reply, successful or not, after pageIndex has been
                    // updated.
                    callback.onReceiveResponse(id, response)
                }

                // Errors are passed on unchanged and leave pageIndex as it was.
                override fun onReceiveError(id: String?, response: BaseNetResponse?) = callback.onReceiveError(id, response)
            })
    }

    private fun base(path: String): NetRequest.Builder = NetRequest.Builder()
        .setPath(path)
        .setRequestType(NetRequestType.POST)
        .addParam("tab_type", tabType.name)
        .addParam("session_id", sessionId)

    /**
     * Without a model the builder comes back as it was; with one, five touch fields are added.
     */
    private fun cheat(request: NetRequest.Builder, cheatModel: OrderSelectorCheatModel?): NetRequest.Builder {
        cheatModel ?: return request
        return request.addParam("tool_type", cheatModel.toolType)
            .addParam("tap_x", cheatModel.tapPointX)
            .addParam("tap_y", cheatModel.tapPointY)
            .addParam("grab_scene", cheatModel.grabScene)
            .addParam("cheat_type", cheatModel.cheatType)
    }
}
