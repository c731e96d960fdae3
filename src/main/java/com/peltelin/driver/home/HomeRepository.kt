/*
 * Gathers the data for the driver home page. A bitmask of flags picks what to fetch: the index
 * menu, reward cards, hot map, location info and block messages. A RequestHandler fetches them in
 * the background into one HomePageInfo, and the registered Callback gets that object once every
 * counted request has answered. Only one handler runs at a time; calls made while it is still
 * requesting have their flags OR-ed into a single queued handler, which the callback wrapper
 * starts after the running one reports. setRequestCallback has to be called before
 * requestHomeData, and the object also keeps a cached menu string, a LiveData flag for the mode
 * settings button and a converter for popup banner data.
 */
package com.peltelin.driver.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.CacheProvider
import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.passport.DriverInfoStorage
import com.didi.sdk.tools.utils.TextUtil
import com.didi.sdk.tools.utils.ThreadUtils
import com.peltelin.driver.home.api.HomeApi
import com.peltelin.driver.home.banner.model.PopupBannerItem
import com.peltelin.driver.home.component.mainview.widgets.header.HomeLocationRefreshButton
import com.peltelin.driver.home.model.HomeLocNetResponse
import com.peltelin.driver.home.model.HomePageInfo
import com.peltelin.driver.home.model.HomePopInfo
import com.peltelin.driver.home.model.HomeResponse
import com.peltelin.driver.home.model.HomeRewardInfo
import com.peltelin.driver.home.model.NIndexMenuResponse
import com.peltelin.driver.msg.MsgHelper
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object HomeRepository {

    private const val TAG = "HomeRepository -> "

    /**
     * Key-value cache named home_config; in this object it only holds the index menu string.
     */
    private val mStorage = CacheProvider.get().getCache("home_config")

    /**
     * Flags are single bits combined with or. A handler built with FLAG_NONE issues nothing, so
     * its count stays 0 and it never calls back.
     */
    const val FLAG_NONE = 0
    /**
     * performRequest treats this like FLAG_REQUEST_HOME_DATA: either one issues the index menu
     * request, and both are cleared if that request cannot be issued.
     */
    const val FLAG_REQUEST_HOME_DATA_ONLY = 0x0002

    // 请求主页面数据， 即刷新
    const val FLAG_REQUEST_HOME_DATA = 0x0004
    // 请求热点地图
    const val FLAG_REQUEST_HOT_MAP_INFO = 0x0020
    // 请求奖励信息
    const val FLAG_REQUEST_REWARD = 0x0008
    // 请求位置信息
    const val FLAG_REQUEST_LOC_INFO = 0x0200
    // 获取阻断消息
    const val FLAG_ACQUIRE_BLOCK_MSG = 0x0040


    /**
     * Queued handler, not yet started, that collects the flags of calls made while another handler
     * is requesting; the handler that is actually running is kept in pendingRequest.
     */
    private var request: RequestHandler? = null
    /**
     * Handler most recently started; requestHomeData checks it to decide between starting a new
     * handler and queueing.
     */
    private var pendingRequest: RequestHandler? = null
    /**
     * The setter stores a wrapper around the value and never the value itself, so the field is
     * non-null after any assignment, even of null. Each handler keeps the wrapper it was built
     * with.
     */
    private var callback: Callback? = null
        set(value) {
            // 通知结果后，执行合并等待中的请求
            field = object : Callback {
                // Reports to the caller first, then promotes the queued handler to running and
                // starts it; if nothing was queued, pendingRequest becomes null and the call does
                // nothing more.
                override fun onRequestFinish(homePageInfo: HomePageInfo) {
                    value?.onRequestFinish(homePageInfo)
                    pendingRequest = request
                    request = null
                    pendingRequest?.performRequest()
                }
            }
        }

    private val mModeSettingsShowFlag = MutableLiveData<Boolean>()
    val modeSettingsShowFlag: LiveData<Boolean> = mModeSettingsShowFlag


    fun setRequestCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * In debuggable builds a missing callback throws from requireNotNull; otherwise the call is
     * logged and dropped. If the running handler is still requesting, the flags go to the queued
     * handler and the running one is left alone; otherwise a new handler starts at once. A handler
     * that was cancelled or is past its expiry does not count as requesting, so it is replaced
     * rather than merged into.
     */
    fun requestHomeData(@RequestFlag flag: Int) {
        val callback = if (AppInfoService.getInstance().isDebuggable) {
            LogService.getInstance().info("${TAG}requestHomeData: isDebuggable")
            requireNotNull(this.callback)
        } else {
            this.callback ?: run {
                LogService.getInstance().info("${TAG}requestHomeData: callback == null")
                return
            }
        }

        val pendingRequest = this.pendingRequest
        if (pendingRequest?.isRequesting() == true) {
            LogService.getInstance().info("${TAG}requestHomeData: isRequesting")

            this.pendingRequest(flag)

            return
        }

        val request = RequestHandler(HomePageInfo(flag), callback)
        request.performRequest()

        this.pendingRequest = request
    }

    /**
     * Merges into the existing queued handler, or creates one with the wrapper callback. It is not
     * started here but by the wrapper when the running handler reports. Example: a queued flag of
     * 0x0004 merged with 0x0020 gives 0x0024.
     */
    private fun pendingRequest(flag: Int) {
        val request = request
        if (request != null) {
            request.merge(flag)
        } else {
            this.request = RequestHandler(HomePageInfo(flag), callback!!)
        }
    }

    /**
     * LiveData setValue has to run on the main thread. Equal values are skipped, so observers see
     * only changes.
     */
    fun updateModeSettingBtnVisibility(showFlag: Boolean) {
        if (mModeSettingsShowFlag.value != showFlag) {
            mModeSettingsShowFlag.setValue(showFlag)
        }
    }

    /**
     * Cancels and forgets only the running handler; any queued handler stays in request.
     * Cancelling clears that handler's callback, so the wrapper does not start the queued one
     * until the next handler completes.
     */
    fun cancelAllRequest() {
        pendingRequest?.cancel()
        pendingRequest = null
    }

    /**
     * Null input gives null. Items with a blank or missing displayH5Url are dropped, and every
     * remaining item becomes an H5_CUSTOM_WIDTH banner, so the when below always takes the H5
     * branch. The display ratio is capped at 1.8 and set to 1.33 when zero or negative: 2.5 gives
     * 1.8, -1 gives 1.33 and 1.5 stays 1.5.
     */
    fun parsePopupData(data: ArrayList<OnlineStateServiceProvider.SetOnlineStatusResponse.RightsRecommend>?): List<PopupBannerItem>? {
        return data?.filter { it.displayH5Url?.isNotBlank() == true }?.map {
            PopupBannerItem(
                PopupBannerItem.Data(
                    it.id,
                    PopupBannerItem.Data.Type.H5_CUSTOM_WIDTH,
                    when (PopupBannerItem.Data.Type.H5_CUSTOM_WIDTH) {
                        PopupBannerItem.Data.Type.H5, PopupBannerItem.Data.Type.H5_CUSTOM_WIDTH -> it.displayH5Url
                        PopupBannerItem.Data.Type.IMAGE -> it.pic_url
                    },
                    it.to_page_link,
                    it.logData,
                    when {
                        it.h5DisplayRatio <= 0 -> 1.33f
                        it.h5DisplayRatio > 1.8 -> 1.8f
                        else -> it.h5DisplayRatio
                    },
                    null,
                    null,
                    null
                )
            )
        }
    }

    fun setIndexMenuInfo(content: String?) {
        mStorage.putString("index_menu_info", content)
    }

    /**
     * Returns null when nothing has been stored under index_menu_info.
     */
    fun getIndexMenuInfo(): String? {
        return mStorage.getString("index_menu_info", null)
    }

    /**
     * 判断是否有FLAG
     */
    fun hasFlag(flag: Int, targetFlag: Int): Boolean {
        // Read as (flag and targetFlag) != 0, because infix calls bind tighter than !=. With flag
        // 0x0024, target 0x0020 is set and 0x0008 is not. If targetFlag has several bits, any one
        // of them being set gives true.
        return flag and targetFlag != 0
    }

    fun clearFlag(flag: Int, targetFlag: Int): Int {
        // Removes every bit of targetFlag and keeps the rest: 0x0024 with target 0x0004 gives
        // 0x0020.
        return flag and targetFlag.inv()
    }

    /**
     * Marker only: it declares no allowed values, so nothing checks the flag passed to
     * requestHomeData.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class RequestFlag

    /**
     * One batch of fetches writing into dataContainer, whose flag field says what to fetch and is
     * narrowed when a request cannot be issued. _requestCount holds the answers still awaited.
     * Each answer decrements it, and the one that brings it to zero reports the container, unless
     * the handler was cancelled or has expired.
     */
    class RequestHandler(
        private val dataContainer: HomePageInfo,
        private var callback: Callback? = null
    ) {
        companion object {
            /**
             * The 30 000 ms run from construction, not from performRequest, so a queued handler's
             * time is already running while it waits. Once it has passed, isCancelled is true,
             * late answers are dropped and no finish is reported.
             */
            private const val EXPIRED_DURATION: Long = 30 * 1000
        }

        /**
         * Tags returned by HomeApi for the issued requests, kept so cancel can hand them to
         * NetClient.
         */
        private var _panelRequestTag: Any? = null
        private var _rewardRequestTag: Any? = null
        private var _hotMapRequestTag: Any? = null
        private var _locRequestTag: Any? = null

        private val _expiredTime = System.currentTimeMillis() + EXPIRED_DURATION
        private var _requestCount = AtomicInteger(0)
        private var _isCancel = AtomicBoolean(false)

        fun performRequest() {
            ThreadUtils.runInBackground {
                _requestCount.set(0)

                // A request adds one to the count only when HomeApi returns a tag. A null tag
                // means it was not issued, so its flag is cleared and no answer is awaited.
                if (hasFlag(FLAG_REQUEST_HOME_DATA_ONLY) || hasFlag(FLAG_REQUEST_HOME_DATA)) {
                    _panelRequestTag = requestHeaderInfo()?.also { _requestCount.incrementAndGet() }
                        ?: run {
                            clearFlag(FLAG_REQUEST_HOME_DATA_ONLY)
                            clearFlag(FLAG_REQUEST_HOME_DATA)
                        }
                }

                if (hasFlag(FLAG_REQUEST_REWARD)) {
                    // The reward request is counted up front, and only issued after the city id
                    // has come back.
                    _requestCount.incrementAndGet()
                    // The city id value is not passed on: success only lets the reward request go
                    // out, and failure undoes the count added up front.
                    LocationManager.get().getCityId(object : LocationServiceProvider.GetCityIdCallback {

                        override fun onSuccess(cityId: String) {
                            // A request that cannot be issued still fails through its callback,
                            // which counts it down.
                            _rewardRequestTag =
                                requestRewardInfo() ?: clearFlag(FLAG_REQUEST_REWARD)
                        }

                        override fun onFail() {
                            clearFlag(FLAG_REQUEST_REWARD)
                            decrement()
                        }
                    })
                }

                if (hasFlag(FLAG_REQUEST_HOT_MAP_INFO)) {
                    _hotMapRequestTag =
                        requestHotMapInfo()?.also { _requestCount.incrementAndGet() }
                            ?: clearFlag(FLAG_REQUEST_HOT_MAP_INFO)
                }

                if (hasFlag(FLAG_REQUEST_LOC_INFO)) {
                    // requestLocInfo has already posted true before calling HomeApi, so a request
                    // that was not issued sets the refresh button state back to false right away.
                    _locRequestTag = requestLocInfo()?.also { _requestCount.incrementAndGet() }
                        ?: clearFlag(FLAG_REQUEST_LOC_INFO).also {
                            EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                        }
                }

                if (hasFlag(FLAG_ACQUIRE_BLOCK_MSG)) {
                    acquireBlockMessages()
                }
            }
        }

        /**
         * Fills the menu items, driver info and quick links. On an error reply or a network
         * failure, a default driver info with regStatus 1 and an empty title image is stored. Only
         * the success path updates DriverInfoStorage, which records registered exactly when
         * regStatus is 1.
         */
        private fun requestHeaderInfo(): Any? {
            return HomeApi.requestIndexMenu(
                false,
                object :
                    InnerCallback<NIndexMenuResponse>(
                        { decrement() },
                        { isCancelled() }) {
                    override fun onResponseSuccess(response: NIndexMenuResponse) {
                        // Items are changed in place: any unit that TextUtil reports as empty is
                        // replaced with an empty string.
                        dataContainer.dataInfo = response.data?.dataInfo?.also { list ->
                            list.forEach { item ->
                                item.unit = if (TextUtil.isEmpty(item.unit)) "" else item.unit
                            }
                        }
                        dataContainer.driverInfo = response.data?.driverInfo
                        dataContainer.quickLinks = response.data?.quickLinks
                        DriverInfoStorage.getInstance()
                            .setRegistered(response.data?.driverInfo?.regStatus == 1)
                    }

                    override fun onResponseError(response: NIndexMenuResponse?) {
                        dataContainer.driverInfo = NIndexMenuResponse.MenuData.DriverInfo().apply {
                            regStatus = 1
                            titleImgUrl = ""
                        }
                    }

                    override fun onFail(response: BaseNetResponse?) {
                        dataContainer.driverInfo = NIndexMenuResponse.MenuData.DriverInfo().apply {
                            regStatus = 1
                            titleImgUrl = ""
                        }
                        // hasFlag || true always yields true, so a failed fetch sets it whatever
                        // it held.
                        dataContainer.hasFlag = dataContainer.hasFlag || true
                    }
                })
        }

        /**
         * Keeps the hot map only when its type is 1 and stores null otherwise; an error reply or a
         * failure leaves the field untouched.
         */
        private fun requestHotMapInfo(): Any? {
            return HomeApi.requestHotMap(object : InnerCallback<HomePopInfo>(
                { decrement() },
                { isCancelled() }) {
                override fun onResponseSuccess(response: HomePopInfo) {
                    val hotMapInfo = response.hotMapInfo
                    dataContainer.hotMapInfo =
                        if (hotMapInfo != null && hotMapInfo.type == 1)
                            hotMapInfo
                        else null
                }

                override fun onResponseError(response: HomePopInfo?) {
                }

                override fun onFail(response: BaseNetResponse?) {}


            })
        }

        /**
         * Hidden entries are removed throughout, and each list that ends up empty is stored as
         * null, not as an empty list.
         */
        private fun requestRewardInfo(): Any? {
            return HomeApi.requestReward(object : InnerCallback<HomeRewardInfo>(
                { decrement() },
                { isCancelled() }) {
                override fun onResponseSuccess(response: HomeRewardInfo) {
                    dataContainer.rewardInfo = HomePageInfo.RewardInfo(
                        response.data?.head,
                        response.data
                            ?.cardGroups?.filterNot { it.isHidden }
                            ?.ifEmpty { null }
                    )

                    dataContainer.bannerInfo =
                        response.data?.banners?.filterNot { it.isHidden }?.ifEmpty { null }
                            ?.let { list ->
                                HomePageInfo.BannerInfo().also { it.banners = list }
                            }

                    // The filter writes back into the response object's cards. The group is kept
                    // only if a visible card remains, and it is normalized after that check.
                    dataContainer.h5CardGroup = response.data?.newDriverActivity
                        ?.also { it.cards = it.cards?.filterNot { card -> card.isHidden } }
                        ?.takeIf { !it.cards.isNullOrEmpty() }
                        ?.also { it.normalize() }

                    dataContainer.webCards = response.data?.rewardCards
                        ?.filterNot { it.isHidden }
                        ?.ifEmpty { null }

                    // Unlike h5CardGroup, each group is normalized first and kept if it has a
                    // visible card, but its hidden cards are not removed. An area with no
                    // qualifying group gives an empty list, not null.
                    dataContainer.h5CardArea = response.data?.h5CardArea?.filter { group ->
                        group.normalize()
                        !group.cards?.filterNot { it.isHidden }.isNullOrEmpty()
                    }
                }

                override fun onResponseError(response: HomeRewardInfo?) {
                }

                override fun onFail(response: BaseNetResponse?) {
                    // Only a network failure sets hasFlag; an error reply leaves the reward fields
                    // as they were.
                    dataContainer.hasFlag = dataContainer.hasFlag || true
                }
            })
        }

        /**
         * Posts true for the location refresh button before issuing the request. Every outcome
         * below, including a dropped late answer, posts false.
         */
        private fun requestLocInfo(): Any? {

            EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(true))

            return HomeApi.requestLocInfo(object : InnerCallback<HomeLocNetResponse>(
                { decrement() },
                { isCancelled() }) {
                override fun onDropped() {
                    EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                }

                override fun onResponseSuccess(response: HomeLocNetResponse) {
                    dataContainer.locInfo = response.data
                    EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                }

                override fun onResponseError(response: HomeLocNetResponse?) {
                    EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                }

                override fun onFail(response: BaseNetResponse?) {
                    EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                }
            })

        }


        /**
         * Runs synchronously at the end of performRequest. It adds and removes its own count, so
         * if nothing else is awaited it reports the finish itself. When cancelled it skips the
         * decrement, so the count stays above zero. An empty or null message list is stored as
         * null.
         */
        private fun acquireBlockMessages() {
            _requestCount.incrementAndGet()
            val value = MsgHelper.getAllMsgs()
            dataContainer.msgs = if (value.isNullOrEmpty()) null else value
            if (!isCancelled()) {
                decrement()
            }
        }

        /**
         * False for a handler that never issued anything, one whose count has reached zero, and
         * one that was cancelled or is older than 30 seconds.
         */
        fun isRequesting() = !isCancelled() && _requestCount.get() > 0

        fun isCancelled() = _isCancel.get() || isExpired()

        private fun isExpired() = System.currentTimeMillis() > _expiredTime

        /**
         * Takes effect only once, in the background. Clearing callback keeps a late finish from
         * reaching the repository wrapper, so this handler never starts a queued one. The location
         * button is reset only if a location tag was recorded.
         */
        fun cancel() {
            ThreadUtils.runInBackground {
                if (!_isCancel.get()) {
                    _isCancel.set(true)

                    callback = null

                    NetClient.getInstance().cancel(_locRequestTag)
                    NetClient.getInstance().cancel(_panelRequestTag)
                    NetClient.getInstance().cancel(_rewardRequestTag)
                    NetClient.getInstance().cancel(_hotMapRequestTag)
                    if (_locRequestTag != null) {
                        EventBus.getDefault().postSticky(HomeLocationRefreshButton.Event(false))
                    }
                }
            }
        }

        /**
         * Returns the new count. Reaching zero or below reports the finish, which
         * callbackRequestFinish still suppresses when the handler is cancelled or expired.
         */
        private fun decrement(): Int {
            return _requestCount.decrementAndGet().also {
                if (it <= 0) {
                    callbackRequestFinish()
                }
            }
        }

        private fun callbackRequestFinish() {
            if (!isCancelled()) {
                callback?.onRequestFinish(dataContainer)
            }
        }

        /**
         * Only adds bits, and flags already set stay. It only has an effect before performRequest
         * reads the flags; the repository merges into the queued handler, never the running one.
         */
        fun merge(flag: Int) {
            dataContainer.flag = flag or dataContainer.flag
        }

        private fun clearFlag(targetFlag: Int) {
            dataContainer.flag = clearFlag(dataContainer.flag, targetFlag)
        }

        private fun hasFlag(targetFlag: Int) = hasFlag(dataContainer.flag, targetFlag)

    }


    /**
     * Routes responses for the four network requests. A reply counts as success only with a
     * non-null body, errno 0 and non-null data; anything else goes to onResponseError, and
     * transport errors go to onFail. In every case performDecrement runs after the handler, so
     * container fields are written before the finish can fire.
     */
    abstract class InnerCallback<T : HomeResponse<*>>(
        val performDecrement: () -> Int,
        var isRequestCancelled: () -> Boolean
    ) : NetRequestCallback<T> {

        override fun onReceiveResponse(id: String?, response: T?) {
            // A cancelled or expired request skips both handling and decrement, so its callback is
            // never called; only onDropped hears of it.
            if (isRequestCancelled()) {
                onDropped()
                return
            }

            if (response != null && response.errno == 0 && response.data != null) {
                onResponseSuccess(response)
            } else {
                onResponseError(response)
            }

            performDecrement()
        }

        abstract fun onResponseSuccess(response: T)
        abstract fun onResponseError(response: T?)
        abstract fun onFail(response: BaseNetResponse?)

        /** A reply or error that came after the request was cancelled or expired. */
        open fun onDropped() {}

        /**
         * Same drop rule as onReceiveResponse: a late error neither calls onFail nor decrements.
         */
        override fun onReceiveError(id: String?, response: BaseNetResponse?) {
            if (isRequestCancelled()) {
                onDropped()
                return
            }

            onFail(response)
            performDecrement()
        }
    }


    /**
     * Receives the HomePageInfo container that the handler filled; only the requests that answered
     * have written to it.
     */
    interface Callback {
        fun onRequestFinish(homePageInfo: HomePageInfo)
    }
}
