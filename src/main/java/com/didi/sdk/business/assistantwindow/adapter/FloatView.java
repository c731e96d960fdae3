/*
 * Renders the floating assistant bubble that shows the driver's work state, and lets the driver
 * tap it to act on that state or drag it around the screen. onStateChanged stores the state,
 * updates the texts and starts one icon animation. onClick later reads the same stored state to
 * pick an action. Every animation records itself in currentAnimator when it starts and clears it
 * when it ends, so cancelAnimation can stop whichever one is running before a new one begins.
 * Dragging moves the window through PositionHost, and lifting the finger snaps it to the nearer
 * left or right edge.
 */
package com.didi.sdk.business.assistantwindow.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.assistantwindow.AssistantWindowOmegaUtil;
import com.didi.sdk.business.assistantwindow.FlavorAssistantWindow;
import com.didi.sdk.business.assistantwindow.R;
import com.didi.sdk.business.assistantwindow.WindowStateTracker;
import com.didi.sdk.foundation.tools.AppLauncher;
import com.didi.sdk.tools.utils.ScreenUtil;
import com.didi.sdk.tools.widgets.KfTextView;

/**
 * 悬浮窗内容view
 *
 */
class FloatView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, WindowStateTracker.StateListener {
    private static final String LOG_PREFIX = "FloatView -> ";
    // 抖动速度
    private static final int SHAKE_DURATION_MS = 40;
    // 缩放速度
    private static final int ANIM_DURATION = 300;
    /**
     * Used for the scale-up to full size and for each half-cycle of the listening pulse.
     */
    private static final int LONG_ANIM_DURATION = 700;
    // 听单中呼吸动画的最小缩放比例
    private static final float SMALL_SCALE_ALT = 0.856F;
    // 小图标缩放比例
    private static final float SMALL_SCALE = 0.856F;
    /**
     * startPulse starts from a literal 1, which matches this value.
     */
    private static final float FULL_SCALE = 1F;

    // 任务栏高度
    private final int statusBarHeight;
    /**
     * Read once in the constructor; onTouch compares the bubble's centre against half of it to
     * choose the snap edge.
     */
    private final int screenWidth;

    /**
     * Size comes from FlavorAssistantWindow and is only exposed through the getters; the snap
     * logic in onTouch uses getMeasuredWidth instead.
     */
    private final int viewWidth;
    private final int viewHeight;

    // 最小滑动距离 通常认为是点击
    private final int touchSlop;

    /**
     * These are looked up once from the inflated layout and are never null afterwards, so the
     * layout must contain all four ids.
     */
    private final KfTextView titleView;
    private final KfTextView msgView;
    private final ImageView iconView;
    private final ImageView bgView;

    /**
     * Holds the last value passed to onStateChanged and is 0 until the first callback; onClick
     * branches on it.
     */
    @WindowStateTracker.StateListener.WindowState
    private int state;

    /**
     * Raw screen coordinates. touchDown is fixed at ACTION_DOWN for the slop test, while lastTouch
     * moves with each event so that drag deltas stay incremental.
     */
    float touchDownX, touchDownY;
    float lastTouchX, lastTouchY;
    // 点击状态标识
    boolean isClick;
    // 吸附多位的目标位置
    int targetX;

    // 手指抬起，悬浮窗吸附的容器
    private final PositionHost positionHost;
    // 当前的动画
    private Animator currentAnimator;

    FloatView(Context context, PositionHost host) {
        super(context);
        this.positionHost = host;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        statusBarHeight = ScreenUtil.getStatusBarHeight();
        screenWidth = ScreenUtil.Companion.getWindowWidth();
        viewWidth = FlavorAssistantWindow.getFloatViewWidth(context);
        viewHeight = FlavorAssistantWindow.getFloatViewHeight(context);

        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // the findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_float_window, this, true);
        titleView = findViewById(R.id.tv_title);
        msgView = findViewById(R.id.tv_msg);
        bgView = findViewById(R.id.iv_bg);
        iconView = findViewById(R.id.iv_icon);
        // 初始化显示为小图标
        iconView.setScaleX(SMALL_SCALE);
        iconView.setScaleY(SMALL_SCALE);
        // The view is its own click and touch listener; onTouch calls performClick itself when a
        // gesture stays within the slop.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Stops the running animation, such as an endless shake or pulse, once the bubble leaves its
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    // ******************************  状态  *********************************
    @Override
    public void onStateChanged(@WindowState int state) {
        LogService.getInstance().info(LOG_PREFIX + "onStateChanged: " + state);
        this.state = state;
        // Only states 0 to 3 change the UI; any other value is logged and stored but leaves the
        // texts and animation as they were.
        switch (state) {
            // Resting: the bubble is unselected, the message asks the driver to go online, and the
            // icon shrinks.
            case 0:
                setSelected(false);
                titleView.setText("休息中");
                msgView.setText("点击出车");
                msgView.setVisibility(VISIBLE);
                scaleIconDown();
                break;
            // Listening: the icon grows to full size, then pulses without end.
            case 1:
                setSelected(true);
                titleView.setText("听单中");
                msgView.setText("点击收车");
                msgView.setVisibility(VISIBLE);
                scaleUpThenPulse();
                break;
            // Order arrived: the message is hidden, and the icon shrinks before it starts shaking.
            case 2:
                setSelected(true);
                titleView.setText("来单了");
                msgView.setVisibility(GONE);
                scaleDownThenShake();
                break;
            case 3:
                setSelected(true);
                titleView.setText("服务中");
                msgView.setVisibility(GONE);
                scaleIconDown();
                break;
        }
    }

    /**
     * cancelAnimation runs first, so even when the icon is already small and no animation starts,
     * any shake offset is reset to 0.
     */
    private void scaleIconDown() {
        cancelAnimation();
        if (iconView.getScaleX() != SMALL_SCALE) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", iconView.getScaleX(), SMALL_SCALE);
            scaleX.setDuration(ANIM_DURATION);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", iconView.getScaleY(), SMALL_SCALE);
            scaleY.setDuration(ANIM_DURATION);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIM_DURATION);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Recording the set here lets a later state change cancel it while it is still
                    // running.
                    currentAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing currentAnimator on end means cancelAnimation skips an animator that
                    // has already finished.
                    animation.removeListener(this);
                    currentAnimator = null;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 来单时的抖动动画
     */
    private void scaleDownThenShake() {
        // When the icon is already small, the shrink step is skipped and the shake starts at once.
        cancelAnimation();
        if (iconView.getScaleX() != SMALL_SCALE) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", iconView.getScaleX(), SMALL_SCALE);
            scaleX.setDuration(ANIM_DURATION);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", iconView.getScaleY(), SMALL_SCALE);
            scaleY.setDuration(ANIM_DURATION);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIM_DURATION);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    currentAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    currentAnimator = null;
                    // Chaining happens in onAnimationEnd, so if cancelAnimation strips the
                    // listeners first, the shake never starts.
                    startShake();
                }
            });
            animatorSet.start();
        } else {
            startShake();
        }
    }

    /**
     * Listeners are removed before stopping, so that neither the chained startShake/startPulse nor
     * the end callback fires on a cancelled animation.
     */
    private void cancelAnimation() {
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and above the animator is paused rather than cancelled, which leaves
                // the icon at whatever scale it had reached; the next animation starts from that
                // scale.
                currentAnimator.pause();
            } else {
                currentAnimator.cancel();
            }
            currentAnimator = null;
        }
        // The translations are reset because a stopped shake can leave the icon and background
        // offset by up to 4 px.
        iconView.setTranslationX(0);
        bgView.setTranslationX(0);
    }

    private void startShake() {
        // The icon and background swing together between -4 and 4 px, reversing each time, with no
        // repeat limit, so the shake lasts until cancelAnimation stops it.
        ObjectAnimator shakeIcon = ObjectAnimator.ofFloat(iconView, "translationX", -4, 4);
        shakeIcon.setRepeatMode(ObjectAnimator.REVERSE);
        shakeIcon.setRepeatCount(ObjectAnimator.INFINITE);
        shakeIcon.setDuration(SHAKE_DURATION_MS);
        ObjectAnimator shakeBg = ObjectAnimator.ofFloat(bgView, "translationX", -4, 4);
        shakeBg.setRepeatMode(ObjectAnimator.REVERSE);
        shakeBg.setRepeatCount(ObjectAnimator.INFINITE);
        shakeBg.setDuration(SHAKE_DURATION_MS);
        final AnimatorSet set = new AnimatorSet();
        // Setting the duration on the set applies 40 ms to each child, so one swing takes 40 ms.
        set.setDuration(SHAKE_DURATION_MS);
        set.playTogether(shakeIcon, shakeBg);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = set;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                currentAnimator = null;
            }
        });
        set.start();
    }

    /**
     * 听单中：放大图标后循环缩放
     */
    private void scaleUpThenPulse() {
        cancelAnimation();
        // When the icon is already at full scale, the grow step is skipped and the pulse starts
        // directly.
        if (iconView.getScaleX() != FULL_SCALE) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", iconView.getScaleX(), FULL_SCALE);
            scaleX.setDuration(LONG_ANIM_DURATION);
            scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", iconView.getScaleY(), FULL_SCALE);
            scaleY.setDuration(LONG_ANIM_DURATION);
            scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(LONG_ANIM_DURATION);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    currentAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    currentAnimator = null;
                    startPulse();
                }
            });
            animatorSet.start();
        } else {
            startPulse();
        }
    }

    private void startPulse() {
        // Scale goes from 1 down to 0.856 and back, at 700 ms per direction, repeating without end
        // until it is cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1, SMALL_SCALE_ALT);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(LONG_ANIM_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1, SMALL_SCALE_ALT);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(LONG_ANIM_DURATION);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(LONG_ANIM_DURATION);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animatorSet;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                currentAnimator = null;
            }
        });
        animatorSet.start();
    }

    // ****************************  点击和滑动  ***************************************//
    @Override
    public void onClick(View v) {
        // The tap is tracked with the title that is currently shown, such as "听单中".
        AssistantWindowOmegaUtil.kf_dri_dock_ck(EventTracker.getInstance().getTrackValue(ContextProviderService.getInstance().getContext()), titleView.getText().toString());

        // State 1 requests the scene built by createScene12, state 0 asks to go online, and states
        // 2 and 3 open the app; any other state does nothing.
        switch (state) {
            case 1:
                DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig.createScene12());
                break;
            case 0:
                DriverStateService.getInstance().goOnline();
                break;
            case 2:
            case 3:
                AppLauncher.launchApp(getContext());
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves with the window during a
                // drag, which would shift coordinates relative to the view.
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                touchDownX = lastTouchX;
                touchDownY = lastTouchY;
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the slop square on either axis, the gesture stops
                // counting as a click, and only the next ACTION_DOWN resets this.
                if (Math.abs(event.getRawX() - touchDownX) >= touchSlop || Math.abs(event.getRawY() - touchDownY) >= touchSlop) {
                    isClick = false;
                }
                float deltaX = event.getRawX() - lastTouchX;
                float deltaY = event.getRawY() - lastTouchY;
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                // The window moves by the delta since the previous event, and the (int) cast drops
                // the fractional part of each step.
                positionHost.setPosition((int) (positionHost.getX() + deltaX), (int) (positionHost.getY() + deltaY));
                break;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    performClick();
                }
                // Example: with screenWidth 1080 and a measured width of 200, x=400 gives a centre
                // of 500, which is less than 540, so the bubble snaps left to
                // DEFAULT_GUARD_ICON_X; x=450 gives 550, so it snaps right to 880 minus
                // DEFAULT_GUARD_ICON_X.
                if (positionHost.getX() + getMeasuredWidth() / 2 >= screenWidth / 2) {
                    targetX = screenWidth - getMeasuredWidth() - FlavorAssistantWindow.DEFAULT_GUARD_ICON_X;
                } else {
                    targetX = FlavorAssistantWindow.DEFAULT_GUARD_ICON_X;
                }
                // The window jumps straight to the edge x and keeps its current y.
                positionHost.setPosition(targetX, positionHost.getY());

                // 修正 x 位置到屏幕边沿
                animateToEdge();
                // A tap returns false and a drag returns true, which consumes the event.
                return !isClick;
            default:
                // Other actions, including ACTION_CANCEL, are not consumed and do not snap the
                // window.
                return false;
        }
        return true;
    }

    private void animateToEdge() {
        // The duration is the pixel distance in milliseconds, so a 300 px gap animates for 300 ms,
        // and 0 px gives 0 ms.
        ValueAnimator animator = ValueAnimator.ofInt(positionHost.getX(), targetX);
        animator.setDuration(Math.abs(positionHost.getX() - targetX));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame updates only x and re-reads y from the host.
                positionHost.setPosition((Integer) animation.getAnimatedValue(), positionHost.getY());
            }
        });
        animator.start();
    }

    /**
     * 悬浮窗位置容器，用于保存和更新悬浮窗的位置
     */
    public interface PositionHost {
        /**
         * Current window x, used as the base for drag deltas and for the edge decision.
         */
        int getX();

        int getY();

        /**
         * Called on every drag move, on the snap, and on each frame of the edge animation.
         */
        void setPosition(int x, int y);
    }
}
