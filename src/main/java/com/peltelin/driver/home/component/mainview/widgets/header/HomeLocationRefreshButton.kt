/*
 * Spins the header's location refresh button and disables it while a location request runs, driven
 * by EventBus. The view subscribes only while attached to a window. Because the subscription is
 * sticky, registering delivers the last posted Event at once, so a button attached in the middle
 * of a request starts spinning straight away. Each Event either starts an endless rotation or
 * clears it, and detaching clears it too.
 */
package com.peltelin.driver.home.component.mainview.widgets.header

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The header's refresh button for the location: it turns while the location request runs (the
 * repository posts a sticky Event when the request starts and when it ends) and takes no taps then.
 */
class HomeLocationRefreshButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Only the latest sticky instance counts: each one sets the enabled state and the animation
     * afresh.
     */
    class Event(val isLoading: Boolean)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        /**
         * Paired with the unregister in onDetachedFromWindow. EventBus throws if the same object
         * registers twice, so the two calls must stay balanced.
         */
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        clearAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * MAIN runs the handler on the UI thread whichever thread posted, and isEnabled and the
     * animation need that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Event) {
        isEnabled = !event.isLoading
        if (event.isLoading) {
            // The pivot at half the width and half the height turns the icon about its centre. It
            // makes one full turn per 800 ms at constant speed and repeats until clearAnimation.
            startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 800
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            })
        } else {
            clearAnimation()
        }
    }
}
