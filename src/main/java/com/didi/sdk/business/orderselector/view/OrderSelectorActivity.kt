/*
 * Shows a tab bar over a swipeable pager of order pages and closes when the back button is tapped.
 * In onCreate the tab types from FlavorConfig drive two things: one touch dispatcher per type from
 * InstantOrderViewModelFactory, and the pages of a PagesAdapter bound to the XViewPager. The
 * TabLayout is then linked to that pager. Every touch-down reaches all dispatchers before normal
 * dispatch, and tab selection changes switch the tab label between bold 36dp and regular 32dp.
 */
package com.didi.sdk.business.orderselector.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.view.children

import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.orderselector.FlavorConfig
import com.didi.sdk.business.orderselector.R
import com.didi.sdk.business.orderselector.constants.OrderTabType
import com.didi.sdk.business.view.BaseRawActivity
import com.didi.sdk.foundation.tools.DensityUtils
import com.didi.sdk.tools.widgets.XViewPager
import com.google.android.material.tabs.TabLayout

import kotlin.jvm.JvmStatic

class OrderSelectorActivity : BaseRawActivity(), View.OnClickListener, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Filled once during onCreate and read on every touch-down, so touches before onCreate
     * finishes reach no dispatcher.
     */
    private val _touchEventDispatchers: java.util.ArrayList<ViewTouchEventDispatcher> = java.util.ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isStatusBarBackgroundColor = false
        statusBarCompat = BaseRawActivity.StatusBarCompat.Builder(BaseRawActivity.StatusBarCompat.getDefault())
                .setLightMode(true)
                .build()

        //Call SetContentView Function
        setContentView(R.layout.activity_order_chooser)
        findViewById<View>(R.id.backBtn).setOnClickListener(this)

        val tabs = FlavorConfig.getTabs()
        loadTouchEventDispatchersWithTabType(tabs)

        // Sets the page adapter of the viewPager
        val viewPager = findViewById<XViewPager>(R.id.viewPager).also {
            val pagesAdapter = PagesAdapter(supportFragmentManager).also {
                it.setData(tabs)
            }
            it.adapter = pagesAdapter
        }


        findViewById<TabLayout>(R.id.tabBar).apply {
            // Associates a specific tab with the corresponding page
            this.setupWithViewPager(viewPager)
            // Sets the listener for specific tab selection
            addOnTabSelectedListener(this@OrderSelectorActivity)

            (viewPager as XViewPager?)?.adapter?.also {
                // With only one page, the indicator is removed and both text colors are black, so
                // the single tab does not look selected against others.
                if (it.count == 1) {
                    setSelectedTabIndicator(null)
                    setSelectedTabIndicatorColor(Color.TRANSPARENT)
                    setTabTextColors(Color.BLACK, Color.BLACK)
                }
            }
        }


    }

    /**
     * Only the back button registers this listener, so every click handled here closes the screen.
     */
    override fun onClick(view: View?) {
        finish()
    }

    /**
     * According to the incoming label type list, tag the view controller loaded
     * 根据tab标签类型，加载对应的view controller
     *
     * @param types Tag Types
     */
    private fun loadTouchEventDispatchersWithTabType(types : List<OrderTabType>) {
      val viewModelFactory = InstantOrderViewModelFactory()

        for (type in types) {
            // A null result skips that tab type, so tab types without a view model get no touch
            // dispatcher. Non-null results are stored as ViewTouchEventDispatcher.
            val viewModel = viewModelFactory.create(type , this) ?: continue
            _touchEventDispatchers.add(viewModel)
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is forwarded to the dispatchers; move, up and cancel events go only to
        // the normal dispatch below.
        ev?.run {
            if (this.action == MotionEvent.ACTION_DOWN) this else null
        }?.also {
            for (dispatcher in _touchEventDispatchers) {
                dispatcher.dispatchTouchEvent(it)
            }
        }

        // The dispatchers cannot consume the event, because the result always comes from the
        // default dispatch.
        return super.dispatchTouchEvent(ev)
    }

    interface ViewTouchEventDispatcher {
        fun dispatchTouchEvent(event: MotionEvent)
    }

    companion object {
        /**
         *  Jumps to the TAB interface
         * 跳转到即时单tab页面
         */
        @JvmStatic
        fun actionStart(context: Context?) {
            // A null context falls back to the context held by ContextProviderService.
            val ctx = context ?: ContextProviderService.getInstance().context
            val intent = Intent(ctx, OrderSelectorActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    // Nothing happens when the current tab is selected again
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    // This is the font size of the tab unselected
    override fun onTabUnselected(tab: TabLayout.Tab) {
        Log.e("zby","onTabUnselected ${tab.text}")

        // Uses the first TextView child of the tab's view. If there is none, the tab's styling
        // stays unchanged.
        val textView = tab.view.children.firstOrNull { it is TextView } as? TextView
        textView?.apply {
            this.paint?.setFakeBoldText(false)
            Log.e("zby","onTabUnselected ${tab.text}" + "size 32dp")

            // dimenToPx yields pixels, so the size is set in COMPLEX_UNIT_PX rather than scaled
            // again as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dimenToPx(R.dimen._32_dp))
            this.invalidate()
        }
    }
    // This is the selected size of the tab
    override fun onTabSelected(tab: TabLayout.Tab) {
        Log.e("zby","onTabSelected ${tab.text}")

        val textView = tab.view.children.firstOrNull { it is TextView } as? TextView
        textView?.apply {
            Log.e("zby","onTabUnselected ${tab.text}" + "size 36dp")

            this.paint?.setFakeBoldText(true)
            // Together with onTabUnselected, this keeps the selected tab bold at 36dp and the
            // others regular at 32dp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dimenToPx(R.dimen._36_dp))
            this.invalidate()
        }
    }
}
