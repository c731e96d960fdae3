/*
 * Drives the driver home screen by asking HomeRepository for sections of home data by numeric
 * request flag, merging each result into cached section fields, and publishing an ordered item
 * list and an error flag through LiveData. A full refresh requests 2 and, if that response has no
 * error, chains one request for the remaining sections. The 32 and 512 sections reschedule
 * themselves after a delay. Broadcasts, message-database changes and the first location fix
 * trigger more requests. onCleared detaches the callback, listeners, receiver and queued loop
 * tasks.
 */
package com.peltelin.driver.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.sdk.business.api.AppStateService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationReadyService
import com.didi.sdk.foundation.location.LocationService
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.business.api.PendingRequestManager
import com.didi.sdk.business.api.PermissionService
import com.didi.sdk.business.api.push.BusinessApiFacade
import com.didi.sdk.business.broadorder.BroadOrderManager
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.tools.utils.ThreadUtil
import com.didi.sdk.tools.utils.ThreadUtils
import com.didichuxing.apollo.sdk.eightyoneqkkoiyv_2
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.HomeListAdapter
import com.peltelin.driver.home.main.MainActivity
import com.peltelin.driver.home.model.HomeLocNetResponse
import com.peltelin.driver.home.model.HomePageInfo
import com.peltelin.driver.home.model.HomeRewardInfo
import com.peltelin.driver.home.model.NIndexMenuResponse
import com.peltelin.driver.msg.db.HomeMsg
import com.peltelin.driver.msg.db.HomeMsgDb
import com.peltelin.driver.util.StringUtil

/**
 * The same instance is registered as repository callback, location listener and message-database
 * listener, so onCleared must remove it from each of them.
 */
class HomeViewModel : ViewModel(), HomeRepository.Callback,
    LocationServiceProvider.LocationListener, HomeMsgDb.Listener {

    companion object {
        // 控制活动区域web卡片数据的开关key
        var HHDRIVER_UPDATE_REWARD_WEB_SIZE = "hhdriver_update_reward_web_size"

        // 是否强制webview加载
        var HHDRIVER_HOME_WEBVIEW_FORCE_REFRESH = "hhdriver_home_webview_force_refresh"
    }

    private var isLocListenerRegistered = false
    private var _locInfo: HomeLocNetResponse.LocationData? = null

    //h5卡片区域数据
    private var _h5CardArea: List<HomeRewardInfo.Data.H5CardGroup>? = null
    /**
     * Group with its own header and cards; when set, it comes right after the banners in the list.
     */
    private var _newDriverActivity: HomeRewardInfo.Data.H5CardGroup? = null

    /**
     * Zero means nothing is pending. refreshAll sets it when no location is known yet, and the
     * first location fix sends it once and resets it.
     */
    private var _pendingRequestFlag: Int = 0

    // 是否请求到了金刚位
    private var mHasJinGangWei = false

    // 首页头部数据
    private var _headerInfo: HomePageInfo.HeaderInfo? = null
    /**
     * Stays null when the toggle keyed by HHDRIVER_UPDATE_REWARD_WEB_SIZE is off, because
     * onRequestFinish drops the cards in that case.
     */
    private var _webCards: List<HomeRewardInfo.Data.WebCard>? = null
    private var _banners: HomePageInfo.BannerInfo? = null
    private var _rewardInfo: HomePageInfo.RewardInfo? = null

    /**
     * False until a location is known, either the last known one in refreshAll or the first fix
     * from the listener.
     */
    var hasLoc = false
    private var _blockMessages: List<HomeMsg>? = null

    // NIndex 司机信息
    private val _pageTitleInfo = MutableLiveData<NIndexMenuResponse.MenuData.DriverInfo>()
    val pageTitleInfo: LiveData<NIndexMenuResponse.MenuData.DriverInfo> = _pageTitleInfo

    // 主页面是否检查权限的标志
    private val _checkLocPermissionFlag = MutableLiveData(false)
    val checkLocPermissionFlag: LiveData<Boolean> = _checkLocPermissionFlag

    // 首页列表数据
    private val _list = MutableLiveData<List<HomeListAdapter.ItemData>>()
    val list: LiveData<List<HomeListAdapter.ItemData>> = _list

    // 首页网络错误标志
    private val _netErrorFlag = MutableLiveData<Boolean>(false)
    val netErrorFlag: LiveData<Boolean> = _netErrorFlag

    /**
     * Only ever set to false in this class, via postValue, once location handling has run.
     */
    val loadingStatus = MutableLiveData<Boolean>(false)

    // 无任何数据时的占位view数据
    private var _emptyViewInfo = HomePageInfo.EmptyViewInfo()

    /**
     * Requests 512. The 512 branch of onRequestFinish reposts this task, so it keeps looping while
     * location-based requests are allowed.
     */
    private val _loopHotMapTask = Runnable {
        if (isLocBasedRequestEnable()) {
            refreshAnyOtherIfAllow(512)
        }
    }
    /**
     * Requests 32 and is reposted by the 32 branch of onRequestFinish, forming its own loop.
     */
    private val _loopLocTask = Runnable {
        if (isLocBasedRequestEnable()) {
            refreshAnyOtherIfAllow(32)
        }
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action matches no branch, so it returns early.
            if (intent.action == null) {
                return
            }
            when (intent.action) {
                BroadOrderManager.STRIVE_SUCCESS_ACTION -> {
                    // 抢单成功，更新数据
                    refreshDataPanel()
                }
                "action.get.dayinfo" -> {
                    // 刷新首页数据
                    refreshDataPanel()
                }
                "ACTION_GET_PAYMENT" -> {
                    // 订单支付结果通知，更新数据
                    refreshDataPanel()
                    // The home data is refreshed before the checks below, so a payment broadcast
                    // updates the panel even when no sound is played.
                    val imgId: Int?
                    if (StringUtil.isEmpty(intent.getStringExtra("params_oid"))) return
                    // A missing extra reads as -1. Only status 1 plays the sound; any other value
                    // returns.
                    imgId = when (intent.getIntExtra("params_pay_status", -1)) {
                        1 -> R.raw.pay_successed
                        else -> return
                    }
                    // Hands the raw resource to PendingRequestManager with the argument 3.
                    PendingRequestManager.getInstance().playSound(imgId, 3)
                }
            }
        }
    }

    init {
        // Repository results reach onRequestFinish through this callback until onCleared sets it
        // to null.
        HomeRepository.setRequestCallback(this)
        BroadcastHelper.register(
            mReceiver,
            BroadOrderManager.STRIVE_SUCCESS_ACTION,
            "action.get.dayinfo",
            "ACTION_GET_PAYMENT"
        )
        // Block-message inserts, deletes and changes arrive through onInserted, onDeleted and
        // onChanged.
        HomeMsgDb.getInstance().addListener(this)
    }

    override fun onCleared() {
        LocationService.getInstance().removeLocationListener(this)
        HomeRepository.setRequestCallback(null)
        HomeRepository.cancelAllRequest()
        BroadcastHelper.unregister(mReceiver)
        HomeMsgDb.getInstance().removeListener(this)
        // Removing both loop tasks stops queued delayed requests from firing after the ViewModel
        // is gone.
        ThreadUtil.removeCallbacks(_loopHotMapTask)
        ThreadUtil.removeCallbacks(_loopLocTask)
        super.onCleared()
    }

    /**
     * Sends request 2 directly, without the top-activity and foreground check that
     * refreshAnyOtherIfAllow applies.
     */
    fun refreshAll() {
        HomeRepository.requestHomeData(2)
        val locService = LocationService.getInstance()
        // With a known last location, the location steps finish now. Otherwise flag 2 is kept
        // pending and sent again through refreshAnyOtherIfAllow once a fix arrives.
        if (locService.getLastLocation() != null) {
            //有最后的位置,直接用
            doSomethingAfterGetLocation()
        } else {
            hasLoc = false
            //没有位置的情况，需要等一下
            //等到定位需要回调
            _pendingRequestFlag = 2
            observeLocationUntilNoNull()
        }
    }

    /**
     * Flag 4 goes through the same header branch as 2. But continueRefreshOther only chains for
     * exactly 2, so this request never triggers the follow-up sections.
     */
    fun refreshDataPanel() {
        HomeRepository.requestHomeData(4)
    }

    override fun onRequestFinish(homePageInfo: HomePageInfo) {
        // All LiveData here is updated with setValue, which must run on the main thread, so the
        // whole merge is posted there.
        ThreadUtils.runOnMainThread {

            val flags = homePageInfo.getFlags()
            var headerInfo: HomePageInfo.HeaderInfo? = null

            // 热单区域
            if (HomeRepository.hasFlag(flags, 32)) {
                // The header is fetched from HeaderInfo.get with the cached instance and stored
                // back, so later branches and generateHomeListData share one object.
                headerInfo = HomePageInfo.HeaderInfo.get(_headerInfo)
                _headerInfo = headerInfo
                headerInfo.setHotMapInfo(homePageInfo.getHotMapInfo())
                // The delay comes from the response, defaulting to 180000 ms (three minutes) when
                // the hot map info or its interval is missing.
                ThreadUtil.postDelayed(
                    _loopLocTask, homePageInfo.getHotMapInfo()?.getRefreshInterval() ?: 180000L
                )
            }

            // 位置信息
            if (HomeRepository.hasFlag(flags, 512)) {
                // Reuses the header from the 32 branch when both flags arrive in one response.
                if (headerInfo == null) {
                    headerInfo = HomePageInfo.HeaderInfo.get(_headerInfo)
                    _headerInfo = headerInfo
                }
                headerInfo.setLocInfo(homePageInfo.getGeoReverseResponse())
                ThreadUtil.postDelayed(
                    _loopHotMapTask,
                    homePageInfo.getGeoReverseResponse()?.refreshIntervalMs ?: 180000L
                )
            }

            // 个人信息 & banner
            var isError = false
            // Either 2 or 4 fills the driver header, shortcut list and page title. Only these
            // flags can set isError.
            if (HomeRepository.hasFlag(flags, 2) || HomeRepository.hasFlag(
                    flags,
                    4
                )
            ) {
                //请求到了金刚位
                mHasJinGangWei = homePageInfo.getJinGangWeiList() != null

                if (headerInfo == null) {
                    headerInfo = HomePageInfo.HeaderInfo.get(_headerInfo)
                    _headerInfo = headerInfo
                }
                // The header data and shortcut list are replaced with what this response carries,
                // which may be null.
                headerInfo.setHeaderData(homePageInfo.getHeaderData())
                headerInfo.setJinGangWeiList(homePageInfo.getJinGangWeiList())
                // Updates the page title LiveData from this response's driver info.
                _pageTitleInfo.setValue(homePageInfo.getDriverInfo())
                // Sets the mode-setting button visibility to true in HomeRepository.
                HomeRepository.updateModeSettingBtnVisibility(true)
                // An error response still updates the header fields above, but it blocks the list
                // rebuild below.
                if (homePageInfo.isRequestError()) {
                    isError = true
                }
            }

            // banner 与活动区域
            if (HomeRepository.hasFlag(flags, 8)) {
                // The shortcut result from an earlier 2/4 response is carried into the banner. For
                // example, refreshAll gets shortcuts with 2, and then the chained 616 request
                // delivers the banner with 8.
                _banners = homePageInfo.getBannerInfo()?.apply {
                    setHasJinGangWei(mHasJinGangWei)
                }
                // Reset after use, so a later banner-only response does not inherit an old
                // shortcut result.
                mHasJinGangWei = false
                // 开关关闭时统一过滤掉接口返回的数据
                _webCards = homePageInfo.getWebCards()
                    ?.takeIf { eightyoneqkkoiyv_2.eightyoneqkkoiyv(HHDRIVER_UPDATE_REWARD_WEB_SIZE).eightyonefukxue() }
                    ?.apply {
                        // Stamps each card with the monotonic elapsedRealtime clock, which
                        // wall-clock changes do not affect.
                        forEach {
                            it.receiveTime = SystemClock.elapsedRealtime()
                        }
                    }

                // Reward info is stored without the toggle check that filters the three card
                // sources around it.
                _rewardInfo = homePageInfo.getRewardInfo()

                // Kept only when the same toggle is on; its cards get the same receive timestamp.
                _newDriverActivity = homePageInfo.getNewDriverActivity()
                    ?.takeIf { eightyoneqkkoiyv_2.eightyoneqkkoiyv(HHDRIVER_UPDATE_REWARD_WEB_SIZE).eightyonefukxue() }
                    ?.apply {
                        cards?.forEach {
                            it.receiveTime = SystemClock.elapsedRealtime()
                        }
                    }

                // Kept under the same toggle as the web cards.
                _h5CardArea = homePageInfo.getH5CardArea()
                    ?.takeIf { eightyoneqkkoiyv_2.eightyoneqkkoiyv(HHDRIVER_UPDATE_REWARD_WEB_SIZE).eightyonefukxue() }
                    ?.apply {
                        // map is used only to stamp every card of every group; its result is
                        // discarded.
                        map { group ->
                            group.cards?.forEach {
                                it.receiveTime = SystemClock.elapsedRealtime()
                            }
                        }
                    }
            }

            // Block messages are replaced only when flag 64 is in the response, so other responses
            // keep the previous ones.
            if (HomeRepository.hasFlag(flags, 64)) {
                _blockMessages = homePageInfo.getBlockMessages()
            }
            // Ensures a header exists even for responses that touched none of the header flags,
            // such as 8 or 64 alone.
            if (headerInfo == null) {
                headerInfo = HomePageInfo.HeaderInfo.get(_headerInfo)
                _headerInfo = headerInfo
            }
            // The header is marked as having a banner when either the banners report one or the
            // shortcut list is non-empty.
            val hasBanner =
                _banners?.hasBanner() == true || !headerInfo.getJinGangWeiList()
                    .isNullOrEmpty()
            headerInfo.setHasBanner(hasBanner)

            // On error, the previous list stays visible and no follow-up request is chained.
            if (isError) {
                _netErrorFlag.setValue(true)
            } else {
                // The list is rebuilt from all cached sections, not just the ones in this
                // response.
                val list = generateHomeListData()
                _list.setValue(list)
                _netErrorFlag.setValue(false)
                // Receives the response's flags, so chaining happens only after a successful
                // request 2.
                continueRefreshOther(flags)
            }

        }
    }

    /**
     * Order is: location, header, banners, then either the placeholder or new-driver activity,
     * block messages, H5 groups, reward header, web cards and native reward cards.
     */
    private fun generateHomeListData(): List<HomeListAdapter.ItemData> {
        return mutableListOf<HomeListAdapter.ItemData>().apply {
            if (_locInfo != null) {
                add(_locInfo!!)
            }
            if (_headerInfo != null) {
                add(_headerInfo!!)
            }
            if (_banners != null) {
                add(_banners!!)
            }
            // 没有消息区域、活动区域、webview区域的情况下，添加一个占位底板
            if (_blockMessages.isNullOrEmpty()
                && _rewardInfo?.getRewardCards().isNullOrEmpty()
                && _webCards.isNullOrEmpty()
                && _newDriverActivity == null
                && _h5CardArea.isNullOrEmpty()
            ) {
                // With all five content sources empty, only the placeholder follows the top items,
                // and the rest is skipped.
                add(_emptyViewInfo)
                return@apply
            }
            // 新司机活动的webview区域
            if (_newDriverActivity != null) {
                // The group header goes before its cards.
                add(_newDriverActivity!!.header)
                addAll(_newDriverActivity!!.cards)
            }

            //消息区域
            if (_blockMessages != null) {
                // Messages are added as list items directly.
                addAll(_blockMessages!!)
            }
            // h5卡片区域
            if (_h5CardArea != null) {
                // Each H5 group adds its header followed by its cards, keeping the group order
                // from the response.
                _h5CardArea?.map {
                    add(it.header)
                    addAll(it.cards)
                }
            }


            // 活动区域
            if (!_webCards.isNullOrEmpty() || !_rewardInfo?.getRewardCards().isNullOrEmpty()) {
                // One reward header is added when either web cards or native reward cards exist.
                // It is built from the reward info header, which may be null.
                add(HomeRewardInfo.Data.Head.get(_rewardInfo?.getHeader()))
            }
            // 活动区域卡片（webview版本）
            if (_webCards != null) {
                addAll(_webCards!!)
            }

            // 活动区域卡片（原生版本）
            _rewardInfo?.getRewardCards()?.let {
                // Native reward cards come last.
                addAll(it)
            }
        }
    }

    /**
     * Only an exact value of 2 chains. A combined flag or 4 does nothing here.
     */
    private fun continueRefreshOther(@HomeRepository.RequestFlag flag: Int) {
        if (flag == 2) {
            // 616 is 512+64+32+8, the location, hot map, message and banner values checked in
            // onRequestFinish. Without location access, only messages (64) are requested, so the
            // banner section is not.
            var region =
                if (isLocBasedRequestEnable()) 616
                else 64
            refreshAnyOtherIfAllow(region)

        }
    }

    /**
     * Any block-message change re-requests section 64, subject to the foreground check.
     */
    override fun onInserted(msg: HomeMsg) {
        if (msg.isBlockMsg()) {
            refreshAnyOtherIfAllow(64)
        }
    }

    override fun onDeleted(msg: HomeMsg) {
        if (msg.isBlockMsg()) {
            refreshAnyOtherIfAllow(64)
        }
    }

    override fun onChanged(msg: HomeMsg) {
        if (msg.isBlockMsg()) {
            refreshAnyOtherIfAllow(64)
        }
    }

    /**
     * Requests that fail the check are dropped, not queued.
     */
    private fun refreshAnyOtherIfAllow(@HomeRepository.RequestFlag flag: Int) {
        // 仅在首页位于栈顶且应用处于前台时请求
        if (BaseRawActivity.getTopActivity() is MainActivity) {
            // Requires the home activity on top and the app in the foreground.
            val state = AppStateService.getInstance().isAppForeground()
            if (state) {
                HomeRepository.requestHomeData(flag)
            }
        }
    }

    /**
     * Location-based sections need both an accessible driver state and the location permissions
     * granted.
     */
    private fun isLocBasedRequestEnable(): Boolean {
        return DriverInfoService.getInstance().getAccessState()
            .isAccessible() && PermissionService.getInstance()
            .checkPermission(PermissionService.getInstance().getLocationPermission().getPermissions(), false)
    }

    private fun observeLocationUntilNoNull() {
        // The flag is only ever set to true, so the listener is added at most once for the life of
        // this ViewModel.
        if (!isLocListenerRegistered) {
            isLocListenerRegistered = true
            val locService = LocationService.getInstance()
            locService.addLocationListener(this)
        }
    }

    override fun onLocationChanged(location: LocationServiceProvider.LocationInfo) {
        // The listener is removed on the first fix, making this a one-shot wait for a location.
        LocationService.getInstance().removeLocationListener(this)
        // The pending flag is reset after sending, so a later fix cannot repeat the request.
        if (_pendingRequestFlag != 0) {
            refreshAnyOtherIfAllow(_pendingRequestFlag)
            _pendingRequestFlag = 0
        }
        // Runs the same steps as refreshAll's known-location path.
        doSomethingAfterGetLocation()
    }

    private fun doSomethingAfterGetLocation() {
        hasLoc = true
        // postValue delivers on the main thread, so this also works when called from a location
        // callback.
        loadingStatus.postValue(false)
        LocationReadyService.getInstance().onLocationReady()
        // Calls start on BusinessApiFacade once a location is available.
        BusinessApiFacade.getInstance().start()
    }

    /**
     * Forwards the focus value as the permission-check flag; postValue lets it be called from any
     * thread.
     */
    fun notifyCheckLocPermission(hasFocus: Boolean) {
        _checkLocPermissionFlag.postValue(hasFocus)
    }

    fun onLocationError(code: Int, info: LocationServiceProvider.LocateResult?) {

    }

    fun onStatusChanged(provider: String?, status: Int, extras: String?) {

    }
}
