package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.dalterio.sdk.safetyguard.util.SgLog;

/**
 * The drag container has a child that can be dragged. It supports
 * capturing the drag event and sticking the child to a border of the parent container.
 **/
public final class FloatDragLayout extends FrameLayout {

	private static final String TAG = "FloatDragLayout -> ";
	private static final int MAX_SWIPE_VELOCITY = 3400;
	/** The child that will be ADD to this drag layout.**/
	private SafetyGuardView mChild;
	/** lib class to handle ACTION_MOVE events. **/
	private ViewDragHelper mDragHelper;
	/** The side the drag title is attached to: 1 is left, 2 is right. **/
	private int mStickyBorderSide = 1;

	public FloatDragLayout(Context context) {
		this(context, null);
	}

	public FloatDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context, attrs);
	}

	/**
	 * init container members.
	 *
	 * @param context the current context
	 * @param attrs attrs from xml
	 */
	private void init(Context context, AttributeSet attrs) {
		// The callback keeps vertical bounds between capture and release, so the release handling
		// depends on onViewCaptured having run for the same child.
		mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

			/** Area limit that can be dragged vertically. **/
			int mMaxTop = -1, mMinTop;

			/**
			 * to decide whether we can attach the indicated view
			 * to the gesture event detection module.
			 * @param child The child that will be handle by the dragHelper, here it's {@link #mChild}.
			 * @param pointerId pointerId of dragging child.
			 *
			 */
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// While the child reports it cannot be dragged, no view is captured and touches
				// pass through without moving anything.
				if (! mChild.canDrag()){
					return false;
				}

				return child == mChild;
			}

			/** Called after {@link #tryCaptureView(View, int)}. **/
			@Override
			public void onViewCaptured(View capturedChild, int activePointerId) {
				if (capturedChild != mChild){
					return;
				}

				// This is the lowest top the child can have and still fit, for example 1920 - 160
				// = 1760. It is measured at capture so it follows the current layout size.
				mMaxTop = getHeight() - capturedChild.getHeight();
			}

			/** Called after {@link #onViewCaptured(View, int)}, handle release translate. **/
			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				if (releasedChild != mChild){
					return;
				}

				// a fast fling picks the side it points to, otherwise the nearer side is used
				if (Math.abs(xvel) > MAX_SWIPE_VELOCITY){
					// Only the sign of a fast fling matters here: a fast fling to the left sticks
					// to side 1, a fast fling to the right sticks to side 2.
					mStickyBorderSide = xvel < -MAX_SWIPE_VELOCITY ?
										1 :
										2;
				}else if (releasedChild.getLeft() < (getWidth() - releasedChild.getWidth()) >> 1){
					mStickyBorderSide = 1;
				}else {
					mStickyBorderSide = 2;
				}

				// vertical fling
				int top = releasedChild.getTop();
				if (Math.abs(yvel) > MAX_SWIPE_VELOCITY){
					// fling_factor to fit for user's fling operation
					double fling_factor = 1 - MAX_SWIPE_VELOCITY / Math.abs(yvel);
					top += (fling_factor * (mMaxTop >> 1)) * (yvel > 0  ? 1 : -1);
				}
				// The flung top is clamped back into [mMinTop, mMaxTop] so the child stays inside
				// the container.
				if (top < mMinTop){
					top = mMinTop;
				}else {
					top = Math.min(top, mMaxTop);
				}

				// The final spot is stored in the layout params rather than the drag offset, so it
				// survives the next layout pass. The child must carry FrameLayout params.
				LayoutParams params = (LayoutParams) mChild.getLayoutParams();
				params.topMargin = top;

				if (mStickyBorderSide == 1){
					params.gravity = Gravity.LEFT;
				}else {
					params.gravity = Gravity.RIGHT;
				}

				// Requests a layout pass so the new margin and gravity take effect.
				mChild.requestLayout();
			}

			@Override
			public void onViewDragStateChanged(int state) {
				// 0: idle, 1: dragging
				if (state == 0){
					// The title is turned toward the chosen border only once the drag settles to
					// idle, after onViewReleased has picked the side.
					mChild.changeTitleDirection(mStickyBorderSide);
					mChild.setDraggingStatus(false);
				}else if (state == 1){
					mChild.setDraggingStatus(true);
				}
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getWidth();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				if (child != mChild){
					return left;
				}
				// When the child sticks to side 2, the left bound shifts by the child's width,
				// which lets it move further left.
				int borderPadding = mChild.getStickyBorderSide() == 1 ?
										getPaddingLeft() :
										getPaddingLeft() - mChild.getWidth();
				// The right bound leaves room for the shield's width.
				int maxPosition = getWidth() - getShieldWidth() - borderPadding;

				return Math.min(Math.max(left, borderPadding), maxPosition);
			}

			@Override
			public int getViewVerticalDragRange(View child) {
				return getHeight();
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				if (child != mChild){
					return top;
				}

				// Vertical moves are kept inside the top padding and the container height minus
				// the child's height.
				final int max = getHeight() - child.getHeight() - getPaddingTop();
				final int min = getPaddingTop();

				return Math.min(Math.max(top, min), max);
			}

			private int getShieldWidth(){
				return mChild.getShield().getWidth();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();

		// On up or cancel the helper is reset and the event is not intercepted, so the gesture
		// state does not carry over into the next touch.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP){
			mDragHelper.cancel();
			return false;
		}

		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public void addView(View child) {
		// Any child that is not a SafetyGuardView is dropped without notice.
		if (child instanceof SafetyGuardView){
			super.addView(child);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A helper failure is logged instead of thrown, so touch dispatch keeps running.
		try {
			mDragHelper.processTouchEvent(event);
		}catch (Exception e){
			SgLog.e(TAG, TAG + "onTouchEvent -> DragHelper failed to processTouchEvent. "+e);
		}

		// Returning false means this layout never consumes the touch stream itself.
		return false;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// Keeps redrawing for as long as the helper reports an ongoing settle animation. The null
		// check covers calls made before init has run.
		if (mDragHelper != null && mDragHelper.continueSettling(true)){
			invalidate();
		}
	}


////////////////////////////////// public methods for client ////////////////////////////////////


	/**
	 * can just add one child.
	 * @param child the child of this layout.
	 * @param params the specific params of child.
	 */
	public void addDragView(SafetyGuardView child, LayoutParams params){
		// Only one drag child is allowed. A second call throws before any state changes.
		validateChildView();

		this.mChild = child;
		child.setLayoutParams(params);
		addView(child);
	}

	/**
	 * can just add one child.
	 * @param child the child of this layout.
	 */
	public void addDragView(SafetyGuardView child){
		validateChildView();

		this.mChild = child;
		addView(child);
	}

	private void validateChildView() throws IllegalStateException{
		if (mChild != null){
			throw new IllegalStateException("The drag child has been added already.");
		}
	}

	public void attachTo(ViewGroup parent){
		attachTo(parent, 0, 0, 0, 0);
	}

	/**
	 * attaches this layout to the parent, filling it with the given margins.
	 * @param parent the parent ViewGroup which is ready to attach this layout.
	 */
	public void attachTo(ViewGroup parent, int leftMargin, int topMargin,
							   int rightMargin, int bottomMargin){
		// Attaching twice throws, because a view can have only one parent.
		if (getParent() != null){
			throw new IllegalStateException("The widget has already been attached to a Layout.");
		}

		// The layout fills the parent, minus the given margins, so the child can be dragged across
		// the whole area.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.MATCH_PARENT
		);

		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		params.rightMargin = rightMargin;
		params.bottomMargin = bottomMargin;
		parent.addView(this, params);
	}
}
