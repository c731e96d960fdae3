/*
 * Extends SmartRefreshLayout so that, when a result view is set and wants showing, a delayed
 * header collapse first parks the spinner at a tips strip and then animates to zero.
 * autoRefreshAnimationOnly raises mAnimOnlyFlag, and the next finishRefresh consumes it by
 * deferring the parent's finish by mReboundDuration. animSpinner handles delayed collapses itself:
 * it drops any rebound, moves the spinner to the result view's height, calls onHideTips, and
 * starts the parent's animation to zero with onShowTips tied to its start.
 */
package com.didi.sdk.business.orderselector.view.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

import com.didi.sdk.business.orderselector.R
import com.didi.sdk.tools.utils.ThreadUtil as UiThreadHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

class KfSmartRefreshLayout : SmartRefreshLayout {
    /**
     * Cleared by the next finishRefresh, so only that one finish is deferred.
     */
    private var mAnimOnlyFlag = false
    private var mRefreshResultView: RefreshResultView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {

    }

    fun setRefreshResultView(refreshResultView: RefreshResultView?) {
        mRefreshResultView = refreshResultView
    }

    override fun autoRefreshAnimationOnly(): Boolean {
        mAnimOnlyFlag = true
        // Starts at once when attached, otherwise after 400 ms; the last argument asks the parent
        // for an animation-only refresh.
        return autoRefresh(if (mAttachedToWindow) 0 else 400, mReboundDuration, 1.15f, true)
    }

    override fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean?): RefreshLayout {
        if (!mAnimOnlyFlag) {
            return super.finishRefresh(delayed, success, noMoreData)
        }

        mAnimOnlyFlag = false
        // The layout is returned immediately, while the real finish runs mReboundDuration ms later
        // on the UI handler.
        UiThreadHandler.postDelayed({ super.finishRefresh(delayed, success, noMoreData) }, mReboundDuration.toLong())
        return this
    }

    override fun animSpinner(endSpinner: Int, startDelay: Int, interpolator: Interpolator, duration: Int): ValueAnimator? {
        if (mRefreshResultView == null) {
            return super.animSpinner(endSpinner, startDelay, interpolator, duration)
        }

        if (mRefreshResultView!!.shouldShow()) {
            if (startDelay > 0) {
                // If the spinner already sits at the target, nothing moves and null is still
                // returned.
                if (mSpinner != endSpinner) {
                    if (reboundAnimator != null) {
                        // The running rebound is ended and forgotten so it cannot keep driving the
                        // spinner.
                        reboundAnimator!!.setDuration(0)
                        reboundAnimator!!.cancel()
                        reboundAnimator = null
                    }
                    animationRunnable = null
                    mKernel.moveSpinner(0, false)
                    // With the spinner at 0 and a state that is not None, opening or dragging, the
                    // state resets to None; otherwise the vice state is synced.
                    if (mSpinner == 0 && mState != RefreshState.None && !mState.isOpening && !mState.isDragging) {
                        notifyStateChanged(RefreshState.None)
                    } else if (mState != mViceState) {
                        setViceState(mState)
                    }

                    val rHeight: Int = mRefreshResultView!!.getHeight()
                    // A height of 0 or less falls back to 40 dp.
                    mKernel.moveSpinner(if (rHeight > 0) rHeight else resources.getDimensionPixelSize(R.dimen._40_dp), true)

                    // The requested endSpinner is ignored; the parent animates from the parked
                    // height down to 0 after startDelay.
                    val animator = super.animSpinner(0, startDelay, interpolator, duration)
                    animator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            mRefreshResultView?.onShowTips()
                        }
                    })

                    // Runs before the delayed animation begins, so tips are hidden first and shown
                    // when the collapse starts.
                    mRefreshResultView?.onHideTips()
                }
                return null
            } else {
                return super.animSpinner(endSpinner, startDelay, interpolator, duration)
            }
        } else {
            // With no tips to show, the delay is dropped and the collapse runs at once.
            return super.animSpinner(endSpinner, 0, interpolator, duration)
        }
    }

    interface RefreshResultView {

        fun onShowTips()

        fun onHideTips()

        fun shouldShow(): Boolean

        fun getHeight(): Int
    }

    /**
     * Every cluster search returns this layout itself, whatever the direction.
     */
    override fun keyboardNavigationClusterSearch(currentCluster: View?, direction: Int): View {
        return this
    }
}
