/*
 * Hosts a full-screen page that shows one broad order inside a fragment. The companion starter
 * launches the activity in a new task and records whether the app was in the background. onCreate
 * reads that flag back and subscribes the activity to the view model's order LiveData. Each
 * emitted order then goes through showBroadOrder, which adds either a stub or a grab fragment to
 * order_show_layout, and only the first time. forward adds further fragments to the same
 * container, and back presses are swallowed.
 */
package com.didi.sdk.business.broadorder.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.broadorder.R
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.broadorder.stats.BroadOrderTechOmegaUtil
import com.didi.sdk.business.broadorder.view.show.BaseBroadOrderFragment
import com.didi.sdk.business.broadorder.view.show.GrabOrderShowFragment
import com.didi.sdk.business.broadorder.view.show.OrderShowStubFragment
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.business.api.AppStateService
import kotlin.jvm.JvmStatic

/**
 * 抢单页面容器
 */
@BroadOrderServiceProvider.OrderFiltering(mode = BroadOrderServiceProvider.OrderFilteringPolicy.DISCARD)
class BroadOrderActivity: BaseRawActivity(), Observer<BroadOrder> {

    companion object {

        private const val logTag = "BroadOrderActivity -> "

        private const val IS_OPEN_FROM_BACKGROUND_KEY = "IS_OPEN_FROM_BACKGROUND"

        @JvmStatic
        fun actionStart(context: Context?) {
            // Falls back to the shared context when the caller passes null, and skips the launch
            // only if both are null.
            val finalContext = context ?: ContextProviderService.getInstance().context
            if (finalContext == null) {
                LogService.getInstance().warn("${logTag}Cancel to start broad order page. (context is null)")
                return
            }
            // NEW_TASK lets a non-Activity context, such as the fallback context, start the
            // activity.
            val intent = Intent(finalContext, BroadOrderActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Stores the inverse of the foreground state, so true means the page was opened while
            // the app was in the background.
            intent.putExtra(IS_OPEN_FROM_BACKGROUND_KEY , !AppStateService.getInstance().isAppForeground())
            // Launch failures are logged instead of thrown, so callers never get an exception from
            // here.
            try {
                finalContext.startActivity(intent)
            } catch (ex: Throwable) {
                LogService.getInstance().warn("${logTag}Failed to start broad order page. " + ex)
            }
        }
    }

    /**
     * 判断Activity是否从后台打开
     */
    private var isOpenFromBackground = false

    /**
     * Set by showBroadOrder and never cleared in this class, so each activity instance shows at
     * most one order fragment.
     */
    private var showFragment: BaseBroadOrderFragment? = null

    override fun onChanged(broadOrder: BroadOrder?){
        this.showBroadOrder(broadOrder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.rawConfig = BaseRawActivity.RawConfig.Builder().setTitleBarVisible(false).build()
        this.isStatusBarBackgroundColor = false
        // A missing extra reads as false, the same as a foreground launch.
        this.isOpenFromBackground = this.getIntent().getBooleanExtra(IS_OPEN_FROM_BACKGROUND_KEY, false)
        this.setContentView(R.layout.activity_borad_order)

        val viewModel = ViewModelProviders.of(this).get(BroadOrderViewModel::class.java)
        // Uses this activity as the lifecycle owner, so orders reach onChanged only while it is
        // active, and observation ends on destroy.
        viewModel.getBroadOrder().observe(this, this)

        LogService.getInstance().info("BroadOrderActivity -- > onCreate")
        BroadOrderTechOmegaUtil.techTrackBroadOrderShown(this.isOpenFromBackground)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogService.getInstance().info("BroadOrderActivity -- > onNewIntent")
        // The flag is not re-read from the new intent, so this reports the value captured in
        // onCreate.
        BroadOrderTechOmegaUtil.techTrackBroadOrderShown(this.isOpenFromBackground)
    }

    override fun onBackPressed() {
        LogService.getInstance().warn("${logTag}onBackPressed")
        // Back press is ignored on this page.
    }

    fun showBroadOrder(order: BroadOrder?) {
        if (order == null) {
            LogService.getInstance().warn("${logTag}Cancel show broad order. (empty order cache)")
            return
        }
        // Later emissions, such as a second or updated order, are dropped once a fragment exists.
        if (showFragment != null) {
            LogService.getInstance().warn("${logTag}Cancel show broad order. (there is page already)")
            return
        }

        // A stub order gets OrderShowStubFragment and any other order gets GrabOrderShowFragment.
        this.showFragment = if (order.isStubOrder) OrderShowStubFragment() else GrabOrderShowFragment()
        this.supportFragmentManager.beginTransaction()
                .add(R.id.order_show_layout, showFragment!!)
                .commit()
    }

    /**
     * Adds the fragment on top of the current one in the same container, without adding to the
     * back stack.
     */
    fun forward(fragment: Fragment) {
        // Skips a fragment that is already added, since adding it again would fail. Commit errors
        // are caught and logged below.
        if (fragment.isAdded == true) {
            LogService.getInstance().warn("${logTag}Cancel forward page. (has added already)")
            return
        }
        try {
            LogService.getInstance().warn("${logTag}forward $fragment")
            this.supportFragmentManager.beginTransaction()
                    .add(R.id.order_show_layout, fragment)
                    .commit()
        } catch (ex: Exception) {
            LogService.getInstance().warn("${logTag}Failed to forward page. $fragment, ${ex.localizedMessage}")
        }
    }
}
