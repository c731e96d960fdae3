/*
 * Shows a pull-to-refresh list of instant orders, driven by a view model shared with the host
 * activity. Each gesture here (pull, load more, sort pick, grab, retry, double-tap on the header)
 * is forwarded to that view model. The fragment renders whatever the view model publishes through
 * the LiveData observers registered in onActivityCreated: row lists, the error or empty page,
 * refresh-animation endings, countdowns, toasts and dialogs. The sort and grab-loading dialogs are
 * held in fields for one view only. onDestroyView dismisses them, detaches listeners and re-arms
 * the sort flags, so the next view rebuilds its state from the last LiveData values.
 */
package com.didi.sdk.business.orderselector.view.instant_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.DriverStateService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.ToastManager
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.orderselector.OrderSelectorTrack
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.constants.RefreshLayoutState
import com.didi.sdk.business.orderselector.model.InstantOrderListResponse
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo
import com.didi.sdk.business.orderselector.model.OrderSelectorPageType
import com.didi.sdk.business.orderselector.model.OrderSelectorSortType
import com.didi.sdk.business.orderselector.view.widgets.AutoRefreshCountDownView
import com.didi.sdk.business.orderselector.view.widgets.DoubleClickRelativeLayout
import com.didi.sdk.business.orderselector.view.widgets.KfSmartRefreshLayout
import com.didi.sdk.business.orderselector.view.widgets.OrderSelectorGrabButton
import com.didi.sdk.business.orderselector.view.widgets.RefreshResultTipsView
import com.didi.sdk.business.orderselector.view.widgets.dialog.OrderGrabFailDialogFactory
import com.didi.sdk.business.orderselector.view.widgets.dialog.OrderGrabLoadingDialog
import com.didi.sdk.business.orderselector.view.widgets.dialog.OrderSortTypeDialog
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.ThreadUtil as TaskRunner
import com.didi.sdk.tools.widgets.KfTextView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class InstantOrderListFragment : Fragment(),
    OnBusinessOperatorListener,
    View.OnClickListener,
    DoubleClickRelativeLayout.OnDoubleClickListener,
    OrderSortTypeDialog.OnSelectedListener, OnLoadMoreListener, OnRefreshListener {

    companion object {
        /**
         * Passed as the log tag to every LogService.info call in this class.
         */
        private const val TAG = "orders -> "
    }

    /**
     * Scoped to the host activity, so the instance and its latest LiveData values outlive this
     * fragment's view. Every observer below is bound to viewLifecycleOwner, so it is dropped with
     * the view and registered again for the next one.
     */
    private val mViewModel: InstantOrderListViewModel by activityViewModels()
    /**
     * Given to DialogManager each time a grab notice dialog is shown.
     */
    private val mGrabDialogFactory = OrderGrabFailDialogFactory()

    /**
     * Created once per fragment instance rather than per view. onDestroyView only detaches it from
     * the RecyclerView, and onViewCreated attaches the same adapter again. Card events come back
     * to this fragment through OnBusinessOperatorListener.
     */
    private val mAdapter: InstantOrderListAdapter by lazy {
        InstantOrderListAdapter()
            .apply { setOnBusinessOperatorListener(this@InstantOrderListFragment) }
    }
    /**
     * Built by the sortTypeInfo observer, shown when sortTypeView is clicked, and released in
     * onDestroyView.
     */
    private var mSortTypeDialog: OrderSortTypeDialog? = null
    /**
     * Remembers the shown grab loading dialog, so a repeated isLoading value does not stack a
     * second one.
     */
    private var mGrabLoadingDialog: OrderGrabLoadingDialog? = null

    /**
     * Enabled from construction, so it takes every back press while registered and finishes the
     * host activity.
     */
    private val mBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and added once for each new view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, mBackPressedCallback)
        return inflater.inflate(R.layout.fragment_instant_order_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A double tap on the header reaches onDoubleClick, which scrolls the list to the top.
        view.findViewById<DoubleClickRelativeLayout>(R.id.headerView).setOnDoubleClickListener(this)
        view.findViewById<KfTextView>(R.id.sortTypeView).setOnClickListener(this)
        // apply returns the RecyclerView itself, so the item animator is set on the same view that
        // got the layout manager.
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        }.itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Pull and load-more gestures arrive at onRefresh and onLoadMore. succeedView shows the
        // result text that the pageInfo observer sets.
        view.findViewById<KfSmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnLoadMoreListener(this@InstantOrderListFragment)
            setOnRefreshListener(this@InstantOrderListFragment)
            setRefreshResultView(view.findViewById(R.id.succeedView))
        }
        mViewModel.setup(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each value is handled as two separate one-shot requests: rebuild the dialog, and update
        // the sort label.
        mViewModel.sortTypeInfo.observe(viewLifecycleOwner) {
            if (it.showDialog) {
                // Clears the flag on the shared object itself. The view model is activity scoped,
                // so its LiveData redelivers the last value to a recreated view; onDestroyView sets
                // the flag again so that view builds its own dialog.
                it.showDialog = false
                mSortTypeDialog?.dismiss()
                // The fragment is passed as the dialog's listener, so picks arrive in
                // onSortTypeSelected. When currentSortType is null, index 0 is selected.
                mSortTypeDialog = OrderSortTypeDialog(this).apply {
                    refreshData(it.sortTypeList)
                    setSelectIndexes(it.currentSortType?.index ?: 0)
                }
            }
            if (it.showSortType) {
                // Consumed the same way as showDialog; onDestroyView sets it again so a recreated
                // view shows the label and selection.
                it.showSortType = false
                // With no current sort type the label is hidden. Otherwise the label shows its
                // name, and the dialog, if one exists, is moved to its index.
                it.currentSortType?.also { sortType ->
                    view?.findViewById<KfTextView>(R.id.sortTypeView)?.apply {
                        text = sortType.name
                        visibility = View.VISIBLE
                    }
                    mSortTypeDialog?.setSelectIndexes(sortType.index)
                    mSortTypeDialog?.setSelection(sortType.index)
                } ?: run {
                    view?.findViewById<KfTextView>(R.id.sortTypeView)?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }

        // status 1 shows a loading state. status 2 shows a countdown from time with desc. Any
        // other status hides the view and clears it.
        mViewModel.autoRefreshStatus.observe(viewLifecycleOwner) {
            view?.findViewById<AutoRefreshCountDownView>(R.id.autoRefreshView)?.apply {
                when (it.status) {
                    1 -> {
                        visibility = View.VISIBLE
                        showLoading()
                    }
                    2 -> {
                        visibility = View.VISIBLE
                        showAutoRefreshCountDown(it.time, it.desc)
                    }
                    else -> {
                        visibility = View.GONE
                        clear()
                    }
                }
            }
        }

        // Only status 2 is handled. Other values leave the view as the autoRefreshStatus observer
        // left it.
        mViewModel.closeCountDownStatus.observe(viewLifecycleOwner) {
            if (it.status == 2) {
                view?.findViewById<AutoRefreshCountDownView>(R.id.autoRefreshView)?.apply {
                    visibility = View.VISIBLE
                    showCloseCountDown(it.time, it.desc)
                }
            }
        }

        mViewModel.toastInfo.observe(viewLifecycleOwner, Observer {
            ToastManager.getInstance().showToast(it)
        })

        // While loading, a dialog that is added and not being removed is kept, and otherwise a new
        // one is shown. When loading ends, only such a live dialog is dismissed and forgotten. A
        // new view gets a null field and the last value, so it shows the dialog again if loading
        // is still true.
        mViewModel.grabLoadingStatus.observe(viewLifecycleOwner) {
            if (it.isLoading) {
                if (mGrabLoadingDialog?.isAdded == true && mGrabLoadingDialog?.isRemoving == false) return@observe
                mGrabLoadingDialog = OrderGrabLoadingDialog.show(childFragmentManager, it.grabType)
            } else if (mGrabLoadingDialog?.isAdded == true && mGrabLoadingDialog?.isRemoving == false) {
                mGrabLoadingDialog?.dismissAllowingStateLoss()
                mGrabLoadingDialog = null
            }

        }


        // Every value is handed to DialogManager with the host activity and this fragment's
        // fail-dialog factory.
        mViewModel.grabNoticeDialogInfo.observe(
            viewLifecycleOwner,
            Observer { dialogInfo: DialogServiceProvider.DialogInfo? ->
                DialogManager.getInstance().showDialog(
                    activity,
                    dialogInfo,
                    null,
                    mGrabDialogFactory
                )
            }
        )

        // Null values are ignored. A value that arrives while the fragment is not resumed is
        // skipped, and this observer does not see it again later.
        mViewModel.interceptDialogInfo.observe(
            viewLifecycleOwner,
            Observer {
                it ?: return@Observer
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                    DriverStateService.getInstance().updateOnlineStatus(it)
            }
        )

        // The adapter's tips pop is hidden right away and again 1000 ms later, on every state
        // change.
        mViewModel.refreshLayoutState.observe(viewLifecycleOwner) {
            mHidePopRunnable.run()
            TaskRunner.postDelayed(mHidePopRunnable, 1000L)
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            val refreshLayout = view?.findViewById<KfSmartRefreshLayout>(R.id.refreshLayout)
            when (it) {
                // autoRefreshAnimationOnly plays the refresh animation without calling the refresh
                // listener, so onRefresh does not send a second request. It is skipped when a
                // refresh is already running.
                RefreshLayoutState.AUTO_REFRESH -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState AUTO_REFRESH 1")
                    if (refreshLayout?.isRefreshing != true) {
                        LogService.getInstance().info(TAG, "refreshLayoutState AUTO_REFRESH 2")
                        recyclerView?.scrollToPosition(0)
                        refreshLayout?.autoRefreshAnimationOnly()
                    }
                }
                // The success states turn load-more on, and the NO_MORE variants turn it off.
                // REFRESH_FAIL leaves it as it was, and LOAD_FAIL keeps it on so the user can pull
                // up again.
                RefreshLayoutState.REFRESH_SUCCEED -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState REFRESH_SUCCEED")
                    refreshLayout?.finishRefresh(true)
                    refreshLayout?.setEnableLoadMore(true)
                }
                RefreshLayoutState.REFRESH_SUCCEED_WITH_NO_MORE -> {
                    LogService.getInstance()
                        .info(TAG, "refreshLayoutState REFRESH_SUCCEED_WITH_NO_MORE")
                    refreshLayout?.finishRefreshWithNoMoreData()
                    refreshLayout?.setEnableLoadMore(false)
                }
                RefreshLayoutState.REFRESH_FAIL -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState  REFRESH_FAIL")
                    refreshLayout?.finishRefresh(false)
                }
                RefreshLayoutState.LOAD_SUCCEED -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState LOAD_SUCCEED")
                    refreshLayout?.finishLoadMore(true)
                    refreshLayout?.setEnableLoadMore(true)
                }
                RefreshLayoutState.LOAD_SUCCEED_WITH_NO_MORE -> {
                    LogService.getInstance()
                        .info(TAG, "refreshLayoutState  LOAD_SUCCEED_WITH_NO_MORE")
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                    refreshLayout?.setEnableLoadMore(false)
                }
                RefreshLayoutState.LOAD_FAIL -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState  LOAD_FAIL")
                    refreshLayout?.finishLoadMore(false)
                    refreshLayout?.setEnableLoadMore(true)
                }
                else -> {
                    LogService.getInstance().info(TAG, "refreshLayoutState  unknown")
                    refreshLayout?.setEnableLoadMore(true)
                }
            }
        }

        // data is cast to a type chosen by pageInfo.type. A mismatched payload fails on the hard
        // casts in ORDER_LIST and DISALLOW.
        mViewModel.pageInfo.observe(viewLifecycleOwner) { pageInfo ->
            mHidePopRunnable.run()
            when (pageInfo.type) {
                OrderSelectorPageType.Type.ORDER_LIST -> {
                    LogService.getInstance().info(TAG, "pageInfo.observe -> ORDER_LIST")

                    mViewModel.trackPageShow(0)

                    mErrorViewHolder?.hide()
                    // The error view is hidden before the list is filled, so the list shows again
                    // through its hide path.
                    val data = pageInfo.data as InstantOrderListResponse.OrderInfo
                    data.extraInfo?.let {
                        view?.findViewById<RefreshResultTipsView>(R.id.succeedView)?.let { view ->
                            view.text = if (it.count > 0) {
                                getString(R.string.order_selector_refresh_result_succeed, it.count.toString())
                            } else {
                                DensityUtils.getString(R.string.order_selector_refresh_result_succeed_with_nodata)
                            }
                        }
                    }
                    // Row order is an optional banner row, then one row per order, then a footer
                    // while more pages exist. For example, 2 banners, 3 orders and hasNoMore false
                    // give 5 rows: the banner row holding both banners, content rows with rawIndex
                    // 0 to 2, and the footer.
                    val data2 = ArrayList<InstantOrderListAdapter.Data>()
                    data.extraInfo?.banners?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        data2.add(
                            InstantOrderListAdapter.Data(
                                InstantOrderListAdapter.DataType.BANNER,
                                0,
                                data.extraInfo!!.banners
                            )
                        )
                    }
                    // rawIndex is the position in orderList, not the adapter position, so the
                    // banner row does not shift it.
                    data.orderList?.forEachIndexed { index, order ->
                        data2.add(
                            InstantOrderListAdapter.Data(
                                InstantOrderListAdapter.DataType.CONTENT,
                                rawIndex = index,
                                data = order
                            )
                        )
                    }
                    if (!data.hasNoMore) {
                        data2.add(
                            InstantOrderListAdapter.Data(
                                InstantOrderListAdapter.DataType.FOOTER
                            )
                        )
                    }
                    mAdapter.refreshData(data2)
                }
                // The safe cast lets the empty page appear without banners when the payload is not
                // an OrderInfo.
                OrderSelectorPageType.Type.EMPTY_ORDER_LIST -> {
                    LogService.getInstance().info(TAG, "pageInfo.observe -> EMPTY_ORDER_LIST")

                    mViewModel.trackPageShow(5)
                    getErrorView()?.show((pageInfo.data as? InstantOrderListResponse.OrderInfo)?.extraInfo?.banners)
                }
                OrderSelectorPageType.Type.NET_ERROR -> {
                    LogService.getInstance().info(TAG, "pageInfo.observe -> NET_ERROR")

                    mViewModel.trackPageShow(6)
                    getErrorView()?.showNetError()
                }
                // Setting the type to NONE on the shared object means a redelivered value lands in
                // the empty else branch, so navigation happens once.
                OrderSelectorPageType.Type.DISALLOW -> {
                    LogService.getInstance().info(TAG, "pageInfo.observe -> DISALLOW")
                    mViewModel.trackPageShow(1)
                    pageInfo.type = OrderSelectorPageType.Type.NONE
                    val info = pageInfo.data as OrderSelectorDisableInfo
                    val direction: NavDirections =
                        TimeFenceInterceptDirections.actionToTimeFenceIntercept(info)
                    DensityUtils.navigate(this, direction)
                }
                OrderSelectorPageType.Type.DEFAULT -> {
                    LogService.getInstance().info(TAG, "pageInfo.observe -> DEFAULT")

                    // The as? cast makes null or non-Boolean data count as false, so only true is
                    // tracked.
                    if (pageInfo.data as? Boolean == true) {
                        mViewModel.trackPageShow(7)
                    }
                    getErrorView()?.showDefault()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The sort dialog is released and its flags re-armed. The grab dialog is dismissed
     * unconditionally, and listeners and the adapter are detached before super runs.
     */
    override fun onDestroyView() {
        view?.findViewById<DoubleClickRelativeLayout>(R.id.headerView)?.setOnDoubleClickListener(null)
        view?.findViewById<KfTextView>(R.id.sortTypeView)?.setOnClickListener(null)

        mSortTypeDialog?.run {
            if (isAdded) dismissAllowingStateLoss()
            setSelectListener(null)
            mSortTypeDialog = null
        }
        // The next view builds the dialog and shows the sort label again from the last value.
        mViewModel.sortTypeInfo.value?.apply { showDialog = true; showSortType = true }

        mGrabLoadingDialog?.run {
            dismissAllowingStateLoss()
            mGrabLoadingDialog = null
        }
        view?.findViewById<KfSmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setOnLoadMoreListener(null)
            setOnRefreshListener(null)
            setRefreshResultView(null)
        }
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = null
        }
        super.onDestroyView()
    }

    /**
     * While the error view is showing, a pull retries through refreshRetry(true) rather than the
     * normal pull refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        OrderSelectorTrack.Omega.Tracker.trackPullToRefresh(mViewModel.acquireSessionId())
        if (mErrorViewHolder?.isShowing == true) {
            mViewModel.refreshRetry(true)
        } else
            mViewModel.notifyPullToRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        OrderSelectorTrack.Omega.Tracker.trackPullToRefresh(mViewModel.acquireSessionId())
        mViewModel.notifyLoadMore()
    }

    /**
     * Tracks the chosen name, then hands both the item and its index to the view model.
     */
    override fun onSortTypeSelected(item: OrderSelectorSortType, index: Int) {
        OrderSelectorTrack.Omega.Tracker.trackSortTypeSelected(
            mViewModel.acquireSessionId(),
            item.name
        )
        mViewModel.notifyRankTypeChanged(item, index)
    }

    /**
     * Called by the adapter and by the error view, which gets this fragment as its retry action.
     */
    override fun onRequestRefresh() {
        OrderSelectorTrack.Omega.Tracker.trackRetry()
        mViewModel.notifyPullToRefreshByTipsBtn()
    }

    /**
     * Throws IllegalAccessException unless the clicked view is an OrderSelectorGrabButton and the
     * order is non-null. The button's cheatModel is passed along with the row position.
     */
    override fun onGrabBtnClick(view: View?, position: Int, broadOrder: BroadOrder?) {
        if (view !is OrderSelectorGrabButton || broadOrder == null) {
            throw IllegalAccessException("Use OrderSelectorGrabButton instead")
        }
        OrderSelectorTrack.Omega.Tracker.trackGrab(
            mViewModel.acquireSessionId(),
            broadOrder.mOid,
            broadOrder.dispatchType
        )
        mViewModel.grabOrder(position, broadOrder, view.cheatModel)
    }

    /**
     * Null orders are not tracked.
     */
    override fun onOrderCardShow(view: View?, position: Int, broadOrder: BroadOrder?) {
        if (broadOrder != null) {
            OrderSelectorTrack.Omega.Tracker.trackOrderCardShow(
                mViewModel.acquireSessionId(),
                broadOrder.mOid,
                broadOrder.dispatchType
            )
        }
    }

    /**
     * Returns true, consuming the double tap, only when it came from the header, and then scrolls
     * smoothly to the first row.
     */
    override fun onDoubleClick(v: View?): Boolean {
        return if (v?.id != null && v.id == view?.findViewById<DoubleClickRelativeLayout>(R.id.headerView)?.id) {
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
            true
        } else {
            false
        }
    }

    /**
     * A click on sortTypeView does nothing until the sortTypeInfo observer has built the dialog.
     * The retry button calls refreshRetry(false), unlike a pull on the error page, which passes
     * true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sortTypeView -> {
                OrderSelectorTrack.Omega.Tracker.trackSortClick(mViewModel.acquireSessionId())
                mSortTypeDialog?.show(parentFragmentManager, "orderRankDialog")
            }
            R.id.noticeRetryBtn -> {
                OrderSelectorTrack.Omega.Tracker.trackRetry()
                mViewModel.refreshRetry(false)
            }
            else -> {

            }
        }
    }

    /**
     * Shared by the refreshLayoutState and pageInfo observers.
     */
    private val mHidePopRunnable: Runnable = Runnable {
        mAdapter.hideTipsPop()
    }

    /**
     * Null until an error, empty or default page is first needed. Callers use safe calls, so a
     * view that was never inflated counts as not showing.
     */
    private var mErrorViewHolder: ErrorViewHolder? = null

    // The error view is a ViewStub that is inflated on first use.
    private fun getErrorView(): ErrorViewHolder? {
        // The ViewStub can be found only until it is inflated. After the view is recreated it
        // exists again, so a new holder is built even though the field still refers to the old
        // one. The list actions hide or show the RecyclerView and switch load-more to match.
        if (view?.findViewById<ViewStub>(R.id.errorView) != null || mErrorViewHolder == null) {
            mErrorViewHolder = ErrorViewHolder(
                root = view!!.findViewById<ViewStub>(R.id.errorView).inflate(),
                onRequestRetryAction = this,
                showListAction = {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
                        visibility = View.VISIBLE
                    }
                    view?.findViewById<KfSmartRefreshLayout>(R.id.refreshLayout)?.apply {
                        setEnableLoadMore(true)
                    }
                },
                hideListAction = {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
                        visibility = View.GONE
                    }
                    view?.findViewById<KfSmartRefreshLayout>(R.id.refreshLayout)?.apply {
                        setEnableLoadMore(false)
                    }
                })
        }
        return mErrorViewHolder
    }
}
