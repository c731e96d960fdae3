/*
 * Sits between InstantOrderRequestManager and the list page: page actions become request-manager
 * calls, and the manager's fetch and grab callbacks become LiveData values the page observes. A
 * request's start stops the auto-refresh timer and most endings restart it, so the countdown only
 * runs between requests; a disallow or an intercept leaves it stopped. Shown orders grow with
 * load-more replies and are replaced by any other reply. The request manager is made once, on the
 * first setup, and is released together with the last touch in onCleared.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.api.serving.OrderServingService
import com.didi.sdk.business.api.serving.ServingApi
import com.didi.sdk.business.api.serving.state.ServingStatus
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.broadorder.model.TapInfo
import com.didi.sdk.business.orderselector.OrderSelectorTrack
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.constants.OperationType
import com.didi.sdk.business.orderselector.constants.OrderSelectorConstants
import com.didi.sdk.business.orderselector.constants.RefreshLayoutState
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.business.orderselector.model.OrderSelectorPageType
import com.didi.sdk.business.orderselector.model.OrderSelectorSortType
import com.didi.sdk.business.orderselector.model.RequestEnv
import com.didi.sdk.business.orderselector.model.SelectableOrderGrabResult
import com.didi.sdk.business.orderselector.strive.OrderStriver
import com.didi.sdk.business.orderselector.view.FetchDataCallback
import com.didi.sdk.business.orderselector.view.OrderSelectorActivity
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.ThreadUtil

/**
 * The instant-order tab's state, kept for the life of the order hall page. It holds the driver's
 * last touch on the page (where and when the finger went down), which a grab reports with the order;
 * it asks the server for the list (first in, pull, next page, new sort, retry, and every
 * [OrderSelectorConstants.AUTO_REFRESH_DURATION_IN_SECOND] by itself), grabs orders, and tells the
 * list page what to show.
 */
class InstantOrderListViewModel : ViewModel(), OrderSelectorActivity.ViewTouchEventDispatcher,
    FetchDataCallback<InstantOrderListResponse.OrderInfo>, OrderStriver.Listener {

    /**
     * A copy owned here and recycled when it is replaced or cleared; null until the first touch
     * arrives.
     */
    var lastTouch: MotionEvent? = null
        private set

    override fun dispatchTouchEvent(event: MotionEvent) {
        // An event passed to dispatch may be reused by the framework afterwards, so a copy is
        // kept, and the previous copy is recycled back to the pool.
        lastTouch?.recycle()
        lastTouch = MotionEvent.obtain(event)
    }

    override fun onCleared() {
        lastTouch?.recycle()
        lastTouch = null
        autoRefreshTimer?.cancel()
        // Releases the manager made in setup and drops the page, so the fragment is not held
        // beyond the view model.
        requestManager?.release()
        page = null
    }

    /** The sort types the driver may choose, the chosen one; the flags say what the page has yet to apply. */
    class SortTypeInfo(
        var showDialog: Boolean,
        val sortTypeList: List<OrderSelectorSortType>,
        val currentSortType: OrderSelectorSortType?,
        var showSortType: Boolean
    )

    /** A count-down's state: 1 loading, 2 counting ([time] seconds left, after [desc]), else hidden. */
    class CountDownStatus(val status: Int, val time: Long = 0, val desc: String = "")

    /**
     * isLoading is true from a grab's start until its outcome; grabType carries the order's
     * dispatchType only while loading.
     */
    class GrabLoadingStatus(val isLoading: Boolean, val grabType: Int = 0)

    private val _sortTypeInfo = MutableLiveData<SortTypeInfo>()
    val sortTypeInfo: LiveData<SortTypeInfo> = _sortTypeInfo
    private val _autoRefreshStatus = MutableLiveData<CountDownStatus>()
    val autoRefreshStatus: LiveData<CountDownStatus> = _autoRefreshStatus
    /** The hall closing soon; no reply of the server tells it yet, so it stays unset. */
    val closeCountDownStatus: LiveData<CountDownStatus> = MutableLiveData()
    private val _toastInfo = MutableLiveData<String>()
    val toastInfo: LiveData<String> = _toastInfo
    private val _grabLoadingStatus = MutableLiveData<GrabLoadingStatus>()
    val grabLoadingStatus: LiveData<GrabLoadingStatus> = _grabLoadingStatus
    private val _grabNoticeDialogInfo = MutableLiveData<DialogServiceProvider.DialogInfo>()
    val grabNoticeDialogInfo: LiveData<DialogServiceProvider.DialogInfo> = _grabNoticeDialogInfo
    private val _interceptDialogInfo = MutableLiveData<OnlineStateServiceProvider.SetOnlineStatusResponse?>()
    val interceptDialogInfo: LiveData<OnlineStateServiceProvider.SetOnlineStatusResponse?> = _interceptDialogInfo
    private val _refreshLayoutState = MutableLiveData<RefreshLayoutState>()
    val refreshLayoutState: LiveData<RefreshLayoutState> = _refreshLayoutState
    private val _pageInfo = MutableLiveData<OrderSelectorPageType>()
    val pageInfo: LiveData<OrderSelectorPageType> = _pageInfo

    /**
     * The current list fragment; setup replaces it, and the manager's lifecycle-owner lambda reads
     * this field at call time, so it always gets the newest one.
     */
    private var page: InstantOrderListFragment? = null
    private var requestManager: InstantOrderRequestManager? = null
    /**
     * Every order on the page: replaced by each refresh reply and extended by each load-more
     * reply.
     */
    private var shownOrders: InstantOrderListResponse.OrderInfo? = null
    /**
     * Null until a reply brings sort types or the driver picks one; until then the manager falls
     * back to DEFAULT_ORDER_SORT_TYPE.
     */
    private var currentSortType: OrderSelectorSortType? = null
    /**
     * Null while a request runs or after onCleared; set by startAutoRefresh.
     */
    private var autoRefreshTimer: Timer? = null

    /**
     * Binds the list page and asks the server for the list, again when the page comes back (from the time-fence page).
     * A new page (after a turn) is not shown the last grab's fail dialog again.
     */
    fun setup(page: InstantOrderListFragment) {
        this.page = page
        // LiveData hands its last value to each new observer, so the old grab dialog is cleared
        // before the new page observes.
        _grabNoticeDialogInfo.value = null
        // Made only once; its lambdas read page, touch and sort type when called, so later setups
        // and sort changes still reach it.
        if (requestManager == null) {
            requestManager = InstantOrderRequestManager(
                fetchLifecycleOwner = { this.page!! },
                fetchTouchEvent = ::touch,
                fetchSortTYpe = { currentSortType?.value ?: OrderSelectorConstants.DEFAULT_ORDER_SORT_TYPE },
                fetchDataCallback = this,
                grabOrderCallback = this
            )
        }
        // Each setup asks for the list with the latest touch.
        requestManager!!.requestOnFirstIn(touch())
    }

    /**
     * With no touch yet, the cheat model gets a null TapInfo.
     */
    private fun touch() = OrderSelectorCheatModel(lastTouch?.let { TapInfo().setFromEvent(it) })

    fun acquireSessionId(): String? = requestManager?.acquireSessionId()

    fun trackPageShow(type: Int) = OrderSelectorTrack.Omega.Tracker.trackPageShow(acquireSessionId(), type)

    /** Asks again as the last request did; [byPull]: the driver pulled the page. */
    fun refreshRetry(byPull: Boolean) {
        requestManager?.requestRetryByLatestScene(byPull)
    }

    fun notifyPullToRefresh() {
        requestManager?.requestOnPullToRefresh()
    }

    /** The list's refresh button: the list goes to its top and refreshes as on a pull. */
    fun notifyPullToRefreshByTipsBtn() {
        // onFetchStart sets this state only for non-pull operations, so it is set here for a pull
        // started by the button.
        _refreshLayoutState.value = RefreshLayoutState.AUTO_REFRESH
        requestManager?.requestOnPullToRefresh()
    }

    fun notifyLoadMore() {
        requestManager?.requestOnLoadMore()
    }

    fun notifyRankTypeChanged(item: OrderSelectorSortType, index: Int) {
        // Keeps the known sort list (empty if none came yet), clears showDialog and sets
        // showSortType for the page to apply.
        currentSortType = item.resolve(index)
        _sortTypeInfo.value = SortTypeInfo(false, _sortTypeInfo.value?.sortTypeList.orEmpty(), currentSortType, true)
        requestManager?.requestOnSortTypeChanged(item.value)
    }

    fun grabOrder(position: Int, broadOrder: BroadOrder, cheatModel: OrderSelectorCheatModel) {
        // The manager was given this object as its grab callback, so the outcome comes back
        // through the listener methods below.
        requestManager?.grabOrder(broadOrder, cheatModel)
    }

    override fun onFetchStart(reqEnv: RequestEnv) {
        // The countdown must not start a second request while this one runs; it is restarted when
        // the request ends.
        stopAutoRefresh()
        // A pull already shows the layout's own header or footer; every other operation puts the
        // layout into AUTO_REFRESH so the header still shows.
        if (reqEnv.operationType != OperationType.PULL_TO_REFRESH && reqEnv.operationType != OperationType.PULL_TO_LOAD_MORE) {
            _refreshLayoutState.value = RefreshLayoutState.AUTO_REFRESH
        }
        if (reqEnv.operationType == OperationType.AUTO_REFRESH) {
            // Only the timer's own refresh switches the countdown line to loading; other requests
            // leave the line as it was.
            _autoRefreshStatus.value = CountDownStatus(1)
        }
    }

    override fun onFetchCancelled(reqEnv: RequestEnv) {
        // A cancel only closes the refresh header or footer; the page keeps what it showed.
        finishFailed(reqEnv)
        startAutoRefresh()
    }

    override fun onNetError(reqEnv: RequestEnv) {
        finishFailed(reqEnv)
        showFailure(OrderSelectorPageType.Type.NET_ERROR, R.string.order_selector_net_error)
        startAutoRefresh()
    }

    override fun onFetchFailed(reqEnv: RequestEnv) {
        finishFailed(reqEnv)
        showFailure(OrderSelectorPageType.Type.DEFAULT, R.string.order_selector_default_notice)
        startAutoRefresh()
    }

    override fun onDataReceived(reqEnv: RequestEnv, data: InstantOrderListResponse.OrderInfo) {
        val loadMore = reqEnv.operationType == OperationType.PULL_TO_LOAD_MORE
        // A load-more appends to the shown orders; any other operation, or a load-more with
        // nothing shown yet, starts from this reply alone.
        val orders = shownOrders?.takeIf { loadMore }?.append(data) ?: data
        shownOrders = orders
        // For example, a load-more reply with hasNoMore gives LOAD_SUCCEED_WITH_NO_MORE, and a
        // pull reply without it gives REFRESH_SUCCEED.
        _refreshLayoutState.value = when {
            loadMore && data.hasNoMore -> RefreshLayoutState.LOAD_SUCCEED_WITH_NO_MORE
            loadMore -> RefreshLayoutState.LOAD_SUCCEED
            data.hasNoMore -> RefreshLayoutState.REFRESH_SUCCEED_WITH_NO_MORE
            else -> RefreshLayoutState.REFRESH_SUCCEED
        }
        // Sort types are taken only from the first reply that has any, so later replies never
        // override the driver's choice; the first type becomes current and showDialog is set.
        data.extraInfo?.sortTypes?.takeIf { it.isNotEmpty() && _sortTypeInfo.value == null }?.let { types ->
            val list = types.mapIndexed { index, type -> type.resolve(index) }
            currentSortType = list[0]
            _sortTypeInfo.value = SortTypeInfo(true, list, currentSortType, true)
        }
        // Emptiness is judged on orders, which for a load-more is the appended whole and not this
        // reply alone.
        _pageInfo.value = if (orders.orderList.isNullOrEmpty()) {
            OrderSelectorPageType(OrderSelectorPageType.Type.EMPTY_ORDER_LIST, orders)
        } else {
            OrderSelectorPageType(OrderSelectorPageType.Type.ORDER_LIST, orders)
        }
        startAutoRefresh()
    }

    override fun onDisallow(reqEnv: RequestEnv, info: OrderSelectorDisableInfo) {
        finishFailed(reqEnv)
        // No auto refresh is started here, so the disallow page stays until another request is
        // made.
        _pageInfo.value = OrderSelectorPageType(OrderSelectorPageType.Type.DISALLOW, info)
    }

    /** Going online was stopped, told by the list's request or by a grab: the page shows why. */
    override fun onStartOffIntercept(reqEnv: RequestEnv, response: OnlineStateServiceProvider.SetOnlineStatusResponse) {
        // For a grab only the loading state ends; a list request closes the refresh header or
        // footer instead.
        if (reqEnv.operationType == OperationType.GRAB_ORDER) {
            _grabLoadingStatus.value = GrabLoadingStatus(false)
        } else {
            finishFailed(reqEnv)
        }
        _interceptDialogInfo.value = response
    }

    override fun onGrabStart(order: BroadOrder) {
        _grabLoadingStatus.value = GrabLoadingStatus(true, order.dispatchType)
    }

    override fun onStriveUnavailable() {
        _toastInfo.value = DensityUtils.getString(R.string.order_selector_net_error)
    }

    /** Another grab is going (or a broadcast order is held): this one is not started. */
    override fun onOrderReplaced(oldOrder: BroadOrder, newOrder: BroadOrder) {
        _toastInfo.value = DensityUtils.getString(R.string.order_grab_failed)
    }

    override fun onStriveSucceed(order: BroadOrder, result: SelectableOrderGrabResult) {
        _grabLoadingStatus.value = GrabLoadingStatus(false)
        _toastInfo.value = DensityUtils.getString(R.string.order_grab_succeed)
        // The order taken is served: its serving page opens, as after a granted broadcast grab.
        OrderServingService.getInstance().servingApi.queryStatus(result.orderID, true, object : ServingApi.StatusCallback {
            override fun onStatus(status: ServingStatus) {}
            override fun onError() {}
        })
        // Refreshes the way the timer would, once the striver has finished the grab.
        afterGrab { requestManager?.requestOnAutoRefresh() }
    }

    override fun onOrderStrived(result: SelectableOrderGrabResult) = grabFailed(result)

    override fun onOrderCanceled(result: SelectableOrderGrabResult) = grabFailed(result)

    override fun onOtherStriveResult(result: SelectableOrderGrabResult) = grabFailed(result)

    override fun onDisallow(requestEnv: RequestEnv, data: SelectableOrderGrabResult.Data) {
        _grabLoadingStatus.value = GrabLoadingStatus(false)
        // Grab loading always ends; the disallow page shows only when the reply carries disable
        // info.
        data.disableInfo?.let { _pageInfo.value = OrderSelectorPageType(OrderSelectorPageType.Type.DISALLOW, it) }
    }

    /** The striver tells the outcome before it ends the grab: the list is asked for once it has. */
    private fun afterGrab(request: () -> Unit) = ThreadUtil.postDelayed(request, 0)

    /** Tells the driver why the grab failed (the server's message, or the case's own), then refreshes the list. */
    private fun grabFailed(result: SelectableOrderGrabResult) {
        _grabLoadingStatus.value = GrabLoadingStatus(false)
        _grabNoticeDialogInfo.value = DialogServiceProvider.DialogInfo.Builder()
            .setTitle(DensityUtils.getString(R.string.order_grab_failed))
            .setMessage(result.errmsg)
            .addButton(DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                .setType(2).setText(DensityUtils.getString(R.string.confirm)).build())
            .build()
        // Refreshes through requestOnGrabFailed after the dialog is set, once the striver has
        // finished.
        afterGrab { requestManager?.requestOnGrabFailed() }
    }

    private fun finishFailed(reqEnv: RequestEnv) {
        // A failed load-more ends the footer; every other operation ends the refresh header.
        _refreshLayoutState.value = if (reqEnv.operationType == OperationType.PULL_TO_LOAD_MORE) {
            RefreshLayoutState.LOAD_FAIL
        } else {
            RefreshLayoutState.REFRESH_FAIL
        }
    }

    /** With orders on the page the driver is only told; with none the page shows the failure. */
    private fun showFailure(type: OrderSelectorPageType.Type, notice: Int) {
        // Null shown orders count as none, so a failure before any reply shows the failure page.
        if (shownOrders?.orderList.isNullOrEmpty()) {
            _pageInfo.value = OrderSelectorPageType(type, true)
        } else {
            _toastInfo.value = DensityUtils.getString(notice)
        }
    }

    private fun startAutoRefresh() {
        // Cancels any running timer first, so restarts never stack two countdowns.
        stopAutoRefresh()
        val listener = object : AutoRefreshCountDownListener(OrderSelectorConstants.AUTO_REFRESH_DESC) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 4001 ms gives 5, 4000 gives 4 and 1 gives 1, so 0
                // shows only at the very end.
                _autoRefreshStatus.value = CountDownStatus(2, (millisUntilFinished + 999) / 1000, desc)
            }

            override fun onFinish() {
                // The refresh's onFetchStart stops this timer and the refresh's ending starts a
                // new one, which keeps the cycle going.
                requestManager?.requestOnAutoRefresh()
            }

            override fun updatePreparingCloseFlag(flag: Boolean) {
            }
        }
        autoRefreshTimer = Timer(OrderSelectorConstants.AUTO_REFRESH_DURATION_IN_SECOND, listener).apply { start() }
    }

    private fun stopAutoRefresh() {
        autoRefreshTimer?.cancel()
        autoRefreshTimer = null
    }
}
