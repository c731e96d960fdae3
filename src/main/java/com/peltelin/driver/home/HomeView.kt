/*
 * A vertical layout, inflated from layout_home_activity_view, shows one of two pages in R.id.page:
 * a native HomeFragment or a hybrid web page. It needs a FragmentActivity context, whose fragment
 * manager, lifecycle and activity-scoped HomeViewModel it keeps. While attached it observes the
 * activity lifecycle, asking the view model to refresh on each start, and the view model's driver
 * info. Each info update loads the logo and picks the page from regStatus. showPage swaps pages in
 * one fragment transaction, using the tag that createPage stores in each page's arguments.
 */
package com.peltelin.driver.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.business.api.OnlineStateService
import com.didi.sdk.foundation.hybrid.HybridPageFactory
import com.didi.sdk.foundation.hybrid.view.HybridView
import com.didi.sdk.tools.imageloader.ImageLoader
import com.didi.sdk.tools.widgets.NetImageView
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.HomeFragment
import com.peltelin.driver.home.model.NIndexMenuResponse

class HomeView : LinearLayout, LifecycleObserver, Observer<NIndexMenuResponse.MenuData.DriverInfo> {

    /**
     * These lateinit fields are always set in the constructor, which throws instead of leaving
     * them empty.
     */
    private lateinit var _fragmentManager: FragmentManager
    private lateinit var _lifecycle: Lifecycle
    /**
     * The page shown last, compared in showPage so change notifications fire only on a real
     * switch.
     */
    private var _curPage: Fragment? = null
    private lateinit var _viewModel: HomeViewModel

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (context is FragmentActivity) {
            _fragmentManager = context.supportFragmentManager
            _lifecycle = context.lifecycle
        } else {
            throw IllegalArgumentException("The type of context must be FragmentActivity.")
        }
        orientation = VERTICAL
        // Scoped to the activity, so every activity-scoped lookup of HomeViewModel gets this same
        // instance.
        _viewModel = ViewModelProvider(context).get(HomeViewModel::class.java)
        LayoutInflater.from(context).inflate(R.layout.layout_home_activity_view, this, true)

    }

    override fun onChanged(tabs: NIndexMenuResponse.MenuData.DriverInfo?) {

        // A null update is ignored and the current page stays.
        tabs ?: return
        tabs.titleImgUrl?.let { url ->
            val logoView = findViewById<NetImageView>(R.id.logoView)
            ImageLoader.load(logoView, url, callback = object : ImageLoader.ImageLoaderCallback {
                override fun onSuccess(imgData: Drawable?): Boolean {
                    // A load without a drawable is treated as a failure
                    if (imgData == null) {
                        return onFail()
                    }
                    return false
                }

                override fun onFail(): Boolean {
                    // When loading fails, or succeeds without a drawable, the bundled home icon is
                    // shown.
                    findViewById<NetImageView>(R.id.logoView)
                        .setImageResource(R.drawable.ic_home_icon)
                    return true
                }
            })
        }
        // regStatus 0 opens the web page at regUrl; any other value, such as 1, shows the native
        // home page.
        if (tabs.regStatus == 0) {
            showPage(TAG_WEB, tabs.regUrl)
        } else {
            showPage(TAG_HOME)
        }

    }

    override fun onAttachedToWindow() {
        _lifecycle.addObserver(this)
        // Both registrations are undone on detach, so a view that is attached again registers them
        // afresh.
        _viewModel.pageTitleInfo.observe(context as LifecycleOwner, this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        _lifecycle.removeObserver(this)
        _viewModel.pageTitleInfo.removeObserver(this)
        super.onDetachedFromWindow()
    }

    private fun showPage(pageTag: String, url: String? = null) {
        val fragmentManager = _fragmentManager
        // An existing page is reused by tag, and url is then ignored: a web page already present
        // keeps its earlier URL.
        var fragment: Fragment? = fragmentManager.findFragmentByTag(pageTag)
        if (fragment == null) {
            fragment = createPage(pageTag, url)
        }

        val transaction = fragmentManager.beginTransaction()
        // Every other tagged page is removed; then an added page is shown, or a new page is added
        // into R.id.page under its tag.
        val fragments = fragmentManager.fragments
        for (f in fragments) {
            // Only fragments whose arguments carry KEY_TAG are touched, so fragments added without
            // it stay in place.
            if (f.arguments != null
                && f.arguments!!.containsKey(KEY_TAG)
                && f.arguments!!.getString(KEY_TAG) != pageTag
            ) {
                transaction.remove(f)
            }
        }
        // A fragment found by tag but still being removed is added again rather than shown.
        if (fragment.isAdded && !fragment.isRemoving) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.page, fragment, pageTag)
        }
        transaction.commit()
        if (fragment != _curPage) {
            if (fragment is HybridView) {
                fragment.onPageShown()
            }
            // Runs only when the page really changes, not when the same page is shown again.
            OnlineStateService.getInstance().notifyPageChanged()
        }
        _curPage = fragment
    }

    private fun createPage(tag: String, url: String?): Fragment {
        // Any tag other than TAG_HOME or TAG_WEB throws, so callers must pass one of the two
        // companion tags.
        val fragment = when (tag) {
            TAG_HOME -> HomeFragment()
            TAG_WEB -> HybridPageFactory.create(url)
            else -> {
                throw IllegalStateException("Unknown type of home page.($tag)")
            }
        } as Fragment

        // A bundle the page already has keeps its entries and gains the tag; otherwise a new
        // bundle holds just the tag.
        if (fragment.arguments != null) {
            fragment.arguments?.putString(KEY_TAG, tag)
        }else {
            fragment.arguments = bundleOf(KEY_TAG to tag)
        }
        return fragment
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Runs on every ON_START, including each return of the activity from the background.
        _viewModel.refreshAll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

    companion object {
        private const val TAG = "MainView -> "
        private const val TAG_WEB = "page_web"
        private const val TAG_HOME = "page_home"
        private const val KEY_TAG = "tag"
    }

}
