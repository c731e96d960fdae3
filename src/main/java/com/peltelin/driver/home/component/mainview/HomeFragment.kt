/*
 * Hosts the driver home page by reacting to a HomeViewModel shared with the activity. Its LiveData
 * switches between the list and the network error layout, fills a lazily created HomeListAdapter,
 * schedules a delayed location permission check and shows or hides a loading dialog. The viewModel
 * field is assigned near the end of onCreateView, and the broadcast receiver, permission callback
 * and click handler all read it. Online state callbacks start or stop business and order
 * requesting and change the locate frequency. onDestroyView removes the receiver, the listener and
 * any pending permission check.
 */
package com.peltelin.driver.home.component.mainview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.DialogManager
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.business.api.OnlineStateService
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.api.OrderRequestHelper
import com.didi.sdk.business.api.PendingRequestManager
import com.didi.sdk.business.api.PermissionServiceProvider
import com.didi.sdk.business.api.PermissionService
import com.didi.sdk.business.api.StatusManager
import com.didi.sdk.business.api.serving.OrderServingService
import com.didi.sdk.business.broadorder.BroadOrderManager
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.foundation.tools.BusinessHelper
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.utils.DoubleClickUtil
import com.didi.sdk.tools.utils.ThreadUtil
import com.didi.sdk.tools.widgets.recyclerview.KfLinearLayoutManager
import com.peltelin.driver.R
import com.peltelin.driver.home.HomeViewModel
import com.peltelin.driver.home.main.MainActivity
import com.peltelin.driver.msg.db.HomeMsgDb
import com.peltelin.driver.util.TipUtil
import kotlinx.android.synthetic.main.fragment_home_page.*

class HomeFragment : Fragment(), View.OnClickListener, OnlineStateServiceProvider.OnlineStateListener {

    // Created on the first list emission and kept for the fragment's lifetime; onViewCreated
    // reattaches it when a new view is built.
    private var adapter: HomeListAdapter? = null
    // Lazy, so the context is read only on first use in onViewCreated; the same instance is reused
    // and detached in onDestroyView.
    private val layoutManagerDelegate by lazy {
        KfLinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    private lateinit var viewModel: HomeViewModel
    private var loadingDialog: DialogServiceProvider.LoadingDialog? = null
    // Guards checkLocation so only one permission request is in flight at a time; both callbacks
    // clear it.
    private var isCheckLocPermission: Boolean = false
    // Registered in onCreateView after the viewModel field is set, and unregistered in
    // onDestroyView.
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BroadOrderManager.STRIVE_SUCCESS_ACTION -> {
                    viewModel.refreshDataPanel()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to the activity, so this state is shared with other users of the ViewModel and
        // outlives the fragment's view.
        val viewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        viewModel.netErrorFlag.observe(viewLifecycleOwner, Observer { isNetError ->
            if (isNetError) {
                homeListView.visibility = View.GONE
                net_error_layout.visibility = View.VISIBLE
            } else {
                net_error_layout.visibility = View.GONE
                homeListView.visibility = View.VISIBLE
            }

        })
        viewModel.list.observe(viewLifecycleOwner, Observer { list ->
            var adapter = adapter
            if (adapter == null) {
                adapter = HomeListAdapter()
                this.adapter = adapter

                homeListView.adapter = adapter
            }
            adapter.setItems(list)

            // Once a location is known, each list update hides the tip shown through TipUtil.
            if (this.viewModel.hasLoc) {
                TipUtil.getInstance().hide()
            }
        })
        viewModel.checkLocPermissionFlag.observe(viewLifecycleOwner, Observer { shouldCheck ->
            if (shouldCheck) {
                // The check runs later through checkLocRunnable; onDestroyView removes it if it is
                // still pending.
                ThreadUtil.postDelayed(checkLocRunnable, 500L)
            }
        })

        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { showLoading ->
            if (showLoading) {
                // Cancels a pending hide, so a false followed quickly by true keeps the current
                // dialog open instead of closing it.
                ThreadUtil.removeCallbacks(hideLoadingRunnable)
                // an existing dialog that still has its view is kept
                val dialog = loadingDialog?.takeIf { it.isShowing }
                if (dialog?.view != null) {
                    return@Observer
                }
                // Example: true arrives while no dialog is showing, so a new one is shown on the
                // live MainActivity; later true values return early while it has a view.
                loadingDialog = DialogManager.getInstance().showLoading(MainActivity.getLiveInstance(), DensityUtils.getString(R.string.loading))
            } else {
                // The delay leaves room for a following true to cancel the hide above; the
                // runnable then clears loadingDialog.
                ThreadUtil.postDelayed(hideLoadingRunnable, 1000L)
            }
        })

        // The receiver, permission callbacks and onClick all read this field.
        this.viewModel = viewModel
        var actionSet = arrayOf(BroadOrderManager.STRIVE_SUCCESS_ACTION)
        BroadcastHelper.register(receiver, *actionSet)

        HomeMsgDb.init()
        // Makes this fragment receive onStartOff and onEndOff until onDestroyView removes it.
        OnlineStateService.getInstance().addBundleListener(this)

        recoverLocateNormalFrequency()

        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set to null in onDestroyView so the old RecyclerView lets go of the manager that the
        // next view reuses.
        homeListView.layoutManager = layoutManagerDelegate
        adapter?.let { homeListView.adapter = it }
        net_error_refresh.setOnClickListener(this)
    }

    override fun onDestroyView() {
        BroadcastHelper.unregister(receiver)
        homeListView.layoutManager = null
        ThreadUtil.removeCallbacks(checkLocRunnable)
        OnlineStateService.getInstance().removeBundleListener(this)
        super.onDestroyView()
    }

    override fun onStartOff(online: Boolean, bundle: Bundle?) {
        LocationManager.getInstance().setLocateFrequency(1000L)
        OrderRequestHelper.getInstance().stop()
        StatusManager.getInstance().setStatus(9999)
        BusinessHelper.start(MainActivity.getLiveInstance())
        PendingRequestManager.getInstance().showMessage(DensityUtils.getString(R.string.start_order), 0)
    }

    override fun onEndOff(online: Boolean, bundle: Bundle?) {
        BusinessHelper.stop(MainActivity.getLiveInstance())

        StatusManager.getInstance().setStatus(10000)
        // Order requesting restarts and the frequency drops to 36000 only when no order is being
        // served; otherwise both stay as onStartOff left them.
        if (OrderServingService.getInstance().servingState.currentOrder == null) {
            LocationManager.getInstance().setLocateFrequency(36000L)
            com.didi.sdk.business.api.OrderRequestHelper.getInstance().start()
        }
    }

    // restores the locate frequency used while the page is open
    private fun recoverLocateNormalFrequency() {
        LocationManager.getInstance().setLocateFrequency(3000L)

    }

    private fun checkLocation() {
        if (!isCheckLocPermission) {
            isCheckLocPermission = true
            // The callbacks may run after the view is gone; they only touch the viewModel field
            // and the location settings.
            PermissionService.getInstance().requestPermission(PermissionService.getInstance().locationPermission.getPermission(), object : PermissionServiceProvider.RequestCallback {
                override fun onDenied(permission: PermissionServiceProvider.Permission) {
                    isCheckLocPermission = false
                }

                override fun onGranted(permission: PermissionServiceProvider.Permission) {
                    isCheckLocPermission = false
                    // Loading is shown only while no location is known; the loadingStatus observer
                    // then opens the dialog.
                    if (!viewModel.hasLoc) {
                        viewModel.loadingStatus.setValue(true)
                    }
                    // Example: online gives 1000 and offline gives 36000, the same values the
                    // online state callbacks use.
                    LocationManager.getInstance().setLocateFrequency(if (OnlineStateService.getInstance().isOnline) 1000L else 36000L)
                }
            })
        }
    }

    // Dismisses through DialogManager, then clears the reference so the next true shows a fresh
    // dialog.
    private val hideLoadingRunnable: Runnable = Runnable {
        DialogManager.getInstance().dismissLoading(MainActivity.getLiveInstance())
        loadingDialog = null
    }

    private val checkLocRunnable = Runnable {
        checkLocation()
    }

    override fun onClick(v: View?) {
        // A click within 1000 of the previous one is ignored, so a rapid double tap triggers a
        // single refresh.
        if (!DoubleClickUtil.isFastDoubleClick(1000)) {
            when (v?.id) {
                com.peltelin.leili.driver.R.id.net_error_refresh -> {
                    viewModel.refreshAll()
                }
            }
        }
    }

}
