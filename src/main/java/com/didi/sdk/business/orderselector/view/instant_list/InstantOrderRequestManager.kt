/*
 * Fetches the instant order list and grabs single orders. Each request method records a scene,
 * builds a RequestEnv and asks shouldInterceptFetchDataRequest whether to go on. Only then does it
 * call the api, and the returned tag marks a request in flight. One FetchDataListener serves every
 * request: its reqEnv is overwritten before each call, and its reset lambda clears the tag when a
 * reply or error is posted back. The OrderStriver does the grabbing, and fetches are refused while
 * it is serving.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import androidx.lifecycle.LifecycleOwner
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.orderselector.api.OrderSelectorApi
import com.didi.sdk.business.orderselector.constants.ErrorCode
import com.didi.sdk.business.orderselector.constants.OperationType
import com.didi.sdk.business.orderselector.constants.OrderTabType
import com.didi.sdk.business.orderselector.constants.RequestScene
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel
import com.didi.sdk.business.orderselector.model.RequestEnv
import com.didi.sdk.business.orderselector.strive.OrderStriver
import com.didi.sdk.business.orderselector.view.FetchDataCallback
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.util.NetworkUtils
import com.didi.sdk.tools.utils.ThreadUtil as ThreadUtils

/**
 * 即时订单请求类
 *
 * @param fetchDataCallback 发起拉取订单请求的回调
 */
class InstantOrderRequestManager @JvmOverloads constructor(
        private val api: OrderSelectorApi = OrderSelectorApi(OrderTabType.HH_SELECTOR),

        private val fetchLifecycleOwner: () -> LifecycleOwner,
        private val fetchTouchEvent: () -> OrderSelectorCheatModel,
        private val fetchSortTYpe: () -> Int,

        private val fetchDataCallback: FetchDataCallback<InstantOrderListResponse.OrderInfo>,
        private val grabOrderCallback: OrderStriver.Listener
){
    companion object{
        private const val TAG = "ReserveRequestManager -> "
    }

    //是否有请求进行中
    private var mRequestTag: Any? = null

    /**
     * Its isServing flag is read by the fetch gate and by release, so a running grab blocks list
     * requests.
     */
    private var mOrderStriver = OrderStriver(grabOrderCallback)

    /**
     * Shared by all request methods. The lambda clears mRequestTag when a reply arrives, which is
     * what lets the next request pass the gate.
     */
    private var mRequestListener = FetchDataListener(fetchDataCallback){
        mRequestTag = null
    }

    //记录最新的拉取订单请求的场景，供 [requestRetryByLatestScene] 重试使用
    private var mLatestRequestScene: RequestScene= RequestScene.FIRST_IN

    /**
     * 按照 [mLatestRequestScene] 的值重试发起拉取订单请求
     * @param isTigerByPullRefresh true代表用户下拉刷新
     */
    fun requestRetryByLatestScene(isTigerByPullRefresh: Boolean = false){
        // FIRST_IN retries as a first entry, and every other scene retries as a pull-to-refresh.
        // For example, after requestOnGrabFailed has stored REFRESH_AUTO, calling this with false
        // sends a pull-to-refresh with cheatType 2.
        when(mLatestRequestScene){
            RequestScene.FIRST_IN -> requestOnFirstIn(fetchTouchEvent().also {
                it.cheatType = if(isTigerByPullRefresh) 1 else 2
            })

            else -> requestOnPullToRefresh(fetchTouchEvent().also {
                it.cheatType = if(isTigerByPullRefresh) 1 else 2
            })
        }

    }

    /**
     * securityReportInfo is passed on as given, even when null. No default model is filled in
     * here, unlike in requestOnPullToRefresh.
     */
    fun requestOnFirstIn(securityReportInfo: OrderSelectorCheatModel? = null){
        mLatestRequestScene = RequestScene.FIRST_IN
        val env = RequestEnv(mLatestRequestScene,OperationType.FIRST_IN)
        // The gate has already told the callback about a cancel, a network error or the start
        // before this branch is chosen.
        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnFirstIn2  ${env.requestScene}")
            // The listener gets its env through also before the api call runs. The returned tag
            // then blocks every later request until the listener resets it.
            mRequestTag = api.requestFirstIn(env.requestScene,securityReportInfo,mRequestListener.also { it.reqEnv = env })
        }
    }

    fun requestOnAutoRefresh(){
        mLatestRequestScene = RequestScene.REFRESH_AUTO
        val env = RequestEnv(mLatestRequestScene,OperationType.AUTO_REFRESH)
        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnAutoRefresh2  ${env.requestScene}")

            // The sort type is read through fetchSortTYpe at the moment of the call, not stored.
            mRequestTag = api.requestAutoRefresh(env.requestScene,fetchSortTYpe(),
                    mRequestListener.also { it.reqEnv = env })
        }
    }


    /**
     * @param securityReportInfo 如果不传，默认使用 cheatType = 1
     */
    fun requestOnPullToRefresh(securityReportInfo: OrderSelectorCheatModel? = null){
        mLatestRequestScene = RequestScene.REFRESH_MANUAL
        val env = RequestEnv(mLatestRequestScene,OperationType.PULL_TO_REFRESH)

        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnPullToRefresh2  ${env.requestScene}")
            // A null securityReportInfo is replaced by a fresh touch model with cheatType 1.
            mRequestTag = api.requestPullToRefresh(env.requestScene,fetchSortTYpe(),
                    securityReportInfo ?: (fetchTouchEvent().also { it.cheatType = 1 }),
                    mRequestListener.also { it.reqEnv = env })
        }
    }

    /**
     * mLatestRequestScene is left unchanged, so a later retry repeats the scene that came before
     * this load-more.
     */
    fun requestOnLoadMore(){
        val env = RequestEnv(RequestScene.REFRESH_MANUAL,OperationType.PULL_TO_LOAD_MORE)
        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnLoadMore2  ${env.requestScene}")
            mRequestTag = api.requestLoadMore(env.requestScene,fetchSortTYpe(),
                    fetchTouchEvent(),mRequestListener.also { it.reqEnv = env }
            )
        }
    }

    fun requestOnSortTypeChanged(sortType: Int){
        mLatestRequestScene = RequestScene.REFRESH_MANUAL
        val env = RequestEnv(mLatestRequestScene,OperationType.SORT_TYPE_CHANGED)
        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnSortTypeChanged2 " +
                    "${sortType}   ~  ${env.requestScene}")
            // The sortType given as the argument is sent in place of fetchSortTYpe, and the touch
            // model is marked with cheatType 3.
            mRequestTag = api.requestSortTypeChanged(env.requestScene,sortType,
                    fetchTouchEvent().also { it.cheatType = 3 },
                    mRequestListener.also { it.reqEnv = env }
            )
        }
    }

    fun requestOnGrabFailed(){
        // Stores REFRESH_AUTO, so a retry after a grab failure takes the pull-to-refresh path.
        mLatestRequestScene = RequestScene.REFRESH_AUTO
        val env = RequestEnv(mLatestRequestScene,OperationType.ORDER_GRAB_FAIL)
        if (!shouldInterceptFetchDataRequest(env)){
            LogService.getInstance().info(TAG,"requestOnGrabFailed2 ${env.requestScene}")
            mRequestTag = api.requestGrabFailed(env.requestScene, fetchSortTYpe(), mRequestListener.also { it.reqEnv = env })
        }
    }

    /**
     * The checks run in order and the first match wins: a request in flight, a running grab, then
     * no network. The first two report onFetchCancelled and the third reports onNetError. Only
     * when all pass does onFetchStart fire and false come back, letting the caller send the
     * request.
     */
    private fun shouldInterceptFetchDataRequest(reqEnv: RequestEnv): Boolean{
        return when {
            mRequestTag != null -> {
                LogService.getInstance().info(TAG,"cancel fetchData (is fetching data)")
                fetchDataCallback.onFetchCancelled(reqEnv)
                true
            }
            mOrderStriver.isServing -> {
                LogService.getInstance().info(TAG,"cancel fetchData (is striving)")
                fetchDataCallback.onFetchCancelled(reqEnv)
                true
            }
            !NetworkUtils.isNetworkAvailable(ContextProviderService.getInstance().context) -> {
                LogService.getInstance().info(TAG,"cancel fetchData (net err)")
                fetchDataCallback.onNetError(reqEnv)
                true
            }
            else -> {
                fetchDataCallback.onFetchStart(reqEnv)
                false
            }
        }
    }

    /**
     * 排单
     */
    fun grabOrder(broadOrder: BroadOrder,cheatModel: OrderSelectorCheatModel){
        LogService.getInstance().info(TAG,"grabOrder")
        // The striver observes the lifecycle owner fetched at call time before the grab starts.
        mOrderStriver.observeLiveData(fetchLifecycleOwner())
        mOrderStriver.start(broadOrder,cheatModel,api,null)
    }

    /**
     * 当前订单排单状态
     */
    fun isStrivingOrder() = mOrderStriver.isServing

    fun release() {
        LogService.getInstance().info(TAG, "release")
        // The pending request is cancelled and the tag cleared, so a later request is not refused
        // as in flight.
        mRequestTag?.run {
            api.cancelRequest(this)
            mRequestTag = null
        }
        // A grab still going ends as its outcome would end it, so its order is not left held.
        if (mOrderStriver.isServing) mOrderStriver.recordStartTime() else mOrderStriver.stop()
    }

    /**
     * The value is taken straight from the api.
     */
    fun acquireSessionId() = api.securityReportInfo()

    /**
     * callbacks
     */
    class FetchDataListener(var callback: FetchDataCallback<InstantOrderListResponse.OrderInfo>
                            , val resetReqTag: () -> Unit) : NetRequestCallback<InstantOrderListResponse> {

        // Set by each request method just before its api call. Reading it before any request was
        // made throws UninitializedPropertyAccessException.
        lateinit var reqEnv: RequestEnv

        override fun onReceiveError(id: String?, response: BaseNetResponse?) {
            // Posted with zero delay, so the reset and the callback run through ThreadUtil and not
            // inside the network callback. The tag is cleared first, so the callback can start a
            // new request at once.
            ThreadUtils.postDelayed({
                resetReqTag()
                callback.onNetError(reqEnv)
            }, 0)
        }

        override fun onReceiveResponse(id: String?, result: InstantOrderListResponse?) {
            ThreadUtils.postDelayed({
                resetReqTag()
                // A null result gives a null errno and falls to the else branch. There
                // result?.data is also null, so it ends in onFetchFailed.
                when (result?.errno) {
                    ErrorCode.SUCCESS.code -> {
                        // When success carries no data, it is reported as onFetchFailed. Otherwise
                        // each order in the list is tagged before the list is handed on.
                        result.data?.also { data ->
                            callback.onDataReceived(reqEnv, data.orderInfo.apply {
                                //设置订单拉取类型 pullType 为 4
                                orderList?.forEach { it.mPullType = 4 }
                            })
                        } ?: callback.onFetchFailed(reqEnv)
                    }
                    // When disallow carries no disableInfo, it is treated as a failed fetch
                    // instead of being reported as onDisallow.
                    ErrorCode.DISALLOW.code -> {
                        result.data?.disableInfo?.also { info ->
                            callback.onDisallow(reqEnv, info)
                        } ?: callback.onFetchFailed(reqEnv)
                    }
                    else -> { //其他错误码：有上线状态响应时交给回调处理，否则视为拉取失败
                        result?.data?.setOnlineStatusResponse?.also { stateResp ->
                            callback.onStartOffIntercept(reqEnv,stateResp)
                        } ?: callback.onFetchFailed(reqEnv)
                    }
                }
            }, 0)
        }
    }
}
