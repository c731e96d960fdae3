/*
 * Draggable floating view that shows the driver's state and lets the driver act on it.
 * onStateChanged stores the state, sets the title and message texts and starts an icon animation:
 * shrink, grow then pulse, or shrink then shake. Touch handling moves the window through the
 * WindowPosition the owner supplies. A gesture that stays within touch slop counts as a click; on
 * release the window snaps toward the nearer screen edge. Clicks act on the stored state by going
 * offline, going online or bringing the app to the front. resetAnimation stops whatever the
 * animator field holds before each new icon animation and when the view is detached.
 */
package com.peltelin.driver.assistantwindow.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.eightyonexamiafw;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateManager;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.TrackDataProvider;
import com.didi.sdk.tools.utils.ScreenUtils;
import com.didi.sdk.tools.utils.StatusBarUtils;
import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;
import com.peltelin.driver.assistantwindow.FloatWindowState;
import com.peltelin.driver.assistantwindow.FloatWindowTracker;

class FloatView extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        FloatWindowState.Listener {

    private static final String TAG = "FloatView -> ";

    private static final float SCALE_FULL = 1.0f;
    private static final float SCALE_COMPACT = 0.8571f;
    /**
     * Same value as SCALE_COMPACT, so after the constructor's reset the first shrinkIcon call
     * finds the icon already compact and starts no animation.
     */
    private static final float SCALE_SMALL = 0.8571f;

    private static final int DURATION_FAST = 300;
    private static final int DURATION_SLOW = 700;
    /**
     * Durations are in milliseconds; a shake pass of 40 ms from -4 to 4 that reverses gives one
     * full back-and-forth every 80 ms.
     */
    private static final int SHAKE_DURATION = 40;

    /**
     * Animation to change the size of the icon or to make it pulse or shake
     */
    Animator animator;

    /**
     * To record the state of the float window
     */
    @State
    private int state;

    /**
     * Keep track of the window position
     */
    @NonNull
    final WindowPosition position;

    // Touch Event

    /**
     * Whether the touch event should be deemed as a <i>click</i> event
     */
    boolean isClick;

    /**
     * We need <i>last</i> (position) fields to compute distance from the last touched point
     */
    float lastX, lastY;

    /**
     * We need this field to decide whether the touch should be deemed as a <i>click</i> event
     */
    float downX, downY;

    /**
     * We need this field to decide where to snap the window
     */
    int targetX;

    /**
     * Pixel values read once in the constructor: touchSlop is the click threshold and screenWidth
     * is the basis for edge snapping.
     */
    private final int touchSlop, statusBarHeight, screenWidth;

    /**
     * Background behind {@link #iconView}, shaken together with it
     */
    private final ImageView backgroundView;

    /**
     * The icon that is scaled, pulsed and shaken
     */
    private final ImageView iconView;

    /**
     * Width and height of the view
     */
    private final int viewWidth, viewHeight;

    /**
     * Display the title
     */
    private final KfTextView titleView;

    /**
     * Display the message
     */
    private final KfTextView messageView;

    FloatView(@NonNull Context context, @NonNull WindowPosition position) {
        super(context);

        this.position = position;

        // Constants
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        screenWidth = ScreenUtils.getScreenWidth();
        // Both sides come from the same dimension, so the view is square, and these sizes do not
        // depend on measurement.
        viewWidth = context.getResources().getDimensionPixelSize(R.dimen._70_dp);
        viewHeight = context.getResources().getDimensionPixelSize(R.dimen._70_dp);

        // attachToRoot is true, so the layout's children become children of this FrameLayout; the
        // findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.layout_float_window, this, true);

        // Find important views
        titleView = findViewById(com.sdk.address.R.id.tv_title);
        messageView = findViewById(R.id.tv_msg);
        backgroundView = findViewById(R.id.iv_bg);
        iconView = findViewById(com.sdk.address.R.id.iv_icon);

        // Reset iconView size
        iconView.setScaleX(SCALE_SMALL);
        iconView.setScaleY(SCALE_SMALL);

        // The touch listener returns true on ACTION_DOWN, so View's own click detection does not
        // run; onClick is reached through the performClick call on ACTION_UP.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tracked animator and clears the shake offsets before the view leaves its
        // window, because pulse and shake repeat forever.
        resetAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Get the title text
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    @eightyonexamiafw
    @Override
    public void onStateChanged(@State int state) {
        LogService.getInstance().log(TAG + "onStateChanged: " + state);
        // Stored before the switch so onClick acts on it; an unknown value is still stored but
        // leaves the texts and animation as they were.
        this.state = state;
        switch (state) {
            case 0: // driver offline
                setSelected(false);
                shrinkIcon();
                titleView.setText("休息中");
                messageView.setText("点击出车");
                messageView.setVisibility(VISIBLE);
                break;
            case 1: // driver online
                setSelected(true);
                growThenPulse();
                titleView.setText("听单中");
                messageView.setText("点击收车");
                messageView.setVisibility(VISIBLE);
                break;
            case 2: // offer coming
                setSelected(true);
                shrinkThenShake();
                titleView.setText("来单了");
                // GONE rather than INVISIBLE, so the hidden message takes no layout space.
                messageView.setVisibility(GONE);
                break;
            case 3: // in service
                setSelected(true);
                shrinkIcon();
                titleView.setText("服务中");
                messageView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    // region Icon Animation

    /**
     * Change size of the icon.
     *
     * @see #iconView
     */
    private void shrinkIcon() {
        // Stops any pulse or shake first. On API 19+ that animation is paused rather than
        // cancelled, so the scale can be left mid-pulse, and the shrink then starts from that
        // value.
        resetAnimation();
        // Exact float comparison; a scale paused at, say, 0.9 is not compact, so it animates down
        // over 300 ms.
        if (iconView.getScaleX() != SCALE_COMPACT) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX",
                    iconView.getScaleX(), SCALE_COMPACT).setDuration(DURATION_FAST);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY",
                    iconView.getScaleY(), SCALE_COMPACT).setDuration(DURATION_FAST);
            AnimatorSet animatorSet = new AnimatorSet().setDuration(DURATION_FAST);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new ShrinkIconListener(this));
            animatorSet.start();
        }
    }

    /**
     * Only used when a new order is incoming.
     */
    private void shrinkThenShake() {
        resetAnimation();
        // Already compact means no shrink is needed, so the else branch starts shaking at once.
        if (iconView.getScaleX() != SCALE_COMPACT) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX",
                    iconView.getScaleX(), SCALE_COMPACT).setDuration(DURATION_FAST);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY",
                    iconView.getScaleY(), SCALE_COMPACT).setDuration(DURATION_FAST);
            AnimatorSet animatorSet = new AnimatorSet().setDuration(DURATION_FAST);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new ShrinkThenShakeListener(this));
            animatorSet.start();
        } else {
            startShake();
        }
    }

    private void resetAnimation() {
        if (animator != null) {
            // Listeners are removed first so that stopping the animator runs none of their
            // callbacks.
            animator.removeAllListeners();
            // Animator.pause exists only from API 19; older versions cancel instead.
            if (Build.VERSION.SDK_INT >= 19) {
                animator.pause();
            } else {
                animator.cancel();
            }
            animator = null;
        }
        // A stopped shake can leave both views up to 4 px off centre, so their offsets go back to
        // 0.
        iconView.setTranslationX(0.0f);
        backgroundView.setTranslationX(0.0f);
    }

    /**
     * Shakes the icon and its background horizontally.
     *
     * @see #shrinkThenShake()
     */
    @SuppressWarnings("WeakerAccess")
    final void startShake() {
        // translationX is in pixels; icon and background animate in one set so they move together.
        ObjectAnimator iconPropAnim = ObjectAnimator.ofFloat(iconView,
                "translationX", -4.0f, 4.0f);
        iconPropAnim.setRepeatMode(ValueAnimator.REVERSE);
        iconPropAnim.setRepeatCount(ValueAnimator.INFINITE);
        iconPropAnim.setDuration(SHAKE_DURATION);

        ObjectAnimator bgPropAnim = ObjectAnimator.ofFloat(backgroundView,
                "translationX", -4.0f, 4.0f);
        bgPropAnim.setRepeatMode(ValueAnimator.REVERSE);
        bgPropAnim.setRepeatCount(ValueAnimator.INFINITE);
        bgPropAnim.setDuration(SHAKE_DURATION);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(SHAKE_DURATION);
        animatorSet.playTogether(iconPropAnim, bgPropAnim);
        // The listener gets this set as well as the view.
        animatorSet.addListener(new ShakeListener(this, animatorSet));
        animatorSet.start();
    }

    private void growThenPulse() {
        resetAnimation();
        // The icon grows to full size over 700 ms with accelerate-decelerate easing; if it is
        // already full, pulsing starts at once.
        if (iconView.getScaleX() != SCALE_FULL) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX",
                    iconView.getScaleX(), SCALE_FULL).setDuration(DURATION_SLOW);
            scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY",
                    iconView.getScaleY(), SCALE_FULL).setDuration(DURATION_SLOW);
            scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet().setDuration(DURATION_SLOW);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new GrowListener(this));
            animatorSet.start();
        } else {
            startPulse();
        }
    }

    @SuppressWarnings("WeakerAccess")
    final void startPulse() {
        // Scales from full to compact and back, 700 ms each way and repeating forever, so one
        // pulse cycle takes 1400 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView,
                "scaleX", SCALE_FULL, SCALE_COMPACT);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setDuration(DURATION_SLOW);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView,
                "scaleY", SCALE_FULL, SCALE_COMPACT);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setDuration(DURATION_SLOW);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(DURATION_SLOW);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new PulseListener(this, animatorSet));
        animatorSet.start();
    }


    // endregion

    // region == Click Event

    /**
     * Handles a tap according to the current state.
     */
    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before any tracking or action.
        if (com.didi.sdk.tools.utils.ClickUtils.isFastClick()) {
            return;
        }

        // The tap is tracked with the current title text before the state action runs.
        FloatWindowTracker.trackClick(TrackDataProvider.getInstance().getTrackData(
                DriverStateService.getInstance().getCurrentState()
        ), titleView.getText().toString());

        switch (state) {
            // Listening (1): goes offline with a null callback.
            case 1:
                // Go offline
                OnlineStateManager.getInstance().goOffline((OnlineStateServiceProvider.Callback) null);
                break;
            case 2:
            // Offer coming (2) or in service (3): brings the app to the front.
            case 3:
                com.didi.sdk.foundation.tools.AppLauncher.bringToFront(getContext());
                break;
            // Resting (0): goes online; the fall-through into the empty default does nothing more,
            // and unknown states do nothing after tracking.
            case 0:
                // Go online
                OnlineStateManager.getInstance().goOnline();
            default:
        }
    }

    // endregion

    // region == Drag Event

    /**
     * Drag the window to shift the icon.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so moving the window during the drag does
                // not distort them.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                isClick = true;
                // Returning true on DOWN is what delivers the following MOVE and UP events to this
                // listener.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last point, and never set back to true
                // before the next DOWN. With a touchSlop of 8, a 5 px total move stays a click
                // while 8 px makes it a drag.
                if (Math.abs(event.getRawX() - downX) >= touchSlop ||
                        Math.abs(event.getRawY() - downY) >= touchSlop) {
                    // Greater than touchSlop, this is not a click event.
                    isClick = false;
                }

                // Deltas are taken from the previous event, so each MOVE shifts the window only by
                // the new movement.
                float deltaX = event.getRawX() - lastX;
                float deltaY = event.getRawY() - lastY;

                // Update as the window is dragged
                lastX = event.getRawX();
                lastY = event.getRawY();

                // new Position
                position.moveTo((int) (position.getX() + deltaX), (int) (position.getY() + deltaY));
                return true;

            case MotionEvent.ACTION_UP:
                // performClick dispatches to onClick through the registered click listener.
                if (isClick) {
                    performClick();
                }

                // Snap to edge
                if (position.getX() + getMeasuredWidth() / 2 >= screenWidth / 2) {
                    // ends up on the right side of the screen
                    targetX = screenWidth - getMeasuredWidth() - EdgeMargin.MARGIN;
                } else {
                    // ends up on the left side of the screen
                    targetX = EdgeMargin.MARGIN;
                }
                position.moveTo(targetX, position.getY());

                // Do Animation.
                snapToEdge();
                // Reports a drag release as consumed and a click release as not consumed.
                return !isClick;

            default:
                // Other actions, such as ACTION_CANCEL, return false without performing a click or
                // snapping.
                return false;
        }
    }

    /**
     * Animates the window position towards {@link #targetX}.
     */
    private void snapToEdge() {
        // Animates from position's current x to targetX, with a duration in ms equal to the pixel
        // distance (300 px takes 300 ms), slowing near the end; each frame goes to the update
        // listener.
        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(position.getX(), targetX)
                .setDuration(Math.abs(position.getX() - targetX));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setTarget(this);
        valueAnimator.addUpdateListener(new SnapUpdateListener(this));
        valueAnimator.start();
    }

    /**
     * Lets the owner hold the real window coordinates; moveTo takes absolute values, not deltas.
     */
    public interface WindowPosition {
        int getX();

        int getY();

        void moveTo(int newX, int newY);
    }

}
