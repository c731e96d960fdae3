/*
 * Base dialog fragment that builds a full-screen, bottom-gravity dialog made of a background layer
 * and a content frame, and inflates the subclass layout into the frame. Subclasses give the layout
 * through getContentRes and bind it in initView, both called from onCreateDialog. getDirection,
 * read in onAttach, picks whether the exit slides down or to the right. The back key and taps on
 * the background call dismissWithAnimation by default, which fades the background and slides the
 * content out before dismissing. show and dismiss both run through one main-thread handler, and
 * each post first clears pending posts, so a later call cancels an earlier one that has not yet
 * run.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.util.UiUtil;

/**
 * Description : 弹窗基类，处理背景、动画、模式逻辑
 * <p>
 */

public abstract class AbstractDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener {

    protected static final int BOTTOM = 1;
    protected static final int RIGHT = 2;

    protected Activity mActivity;
    private FrameLayout mContentView;
    private RelativeLayout mMainbg;
    /**
     * Starts as BOTTOM and is replaced by getDirection() in onAttach. Any value other than RIGHT
     * slides down.
     */
    private int mDirection = BOTTOM;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Main-looper handler shared by show and dismissAllowingStateLoss.
     * removeCallbacksAndMessages(null) on it drops every pending post from either.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    protected abstract int getContentRes();

    protected abstract void initView(View view);

    protected void onDialogShowed() {
    }

    /**
     * 设置主背景，可以根据需要重写该方法
     */
    protected void setMainBGColor(int color) {
        // The value goes to setBackgroundResource, so it must be a resource id, not a color value.
        // It works only after onCreateDialog has found mMainbg.
        mMainbg.setBackgroundResource(color);
    }

    protected int getDirection() {
        return BOTTOM;
    }

    /**
     * The default returns the frame's own params, so onCreateDialog sets them back unchanged.
     * Overriding this lets a subclass size the content frame, and it is called after initView.
     */
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        return mContentView.getLayoutParams();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity must be set before onCreateDialog, which uses it for inflation and the status
        // bar height; the fragment lifecycle calls onAttach first.
        mActivity = getActivity();
        mDirection = getDirection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_bottom_dialog);
        // Both views come from the base layout set just above and must be found before the
        // padding, listener and inflation steps below use them.
        mContentView = dialog.findViewById(R.id.sg_content);
        mMainbg = dialog.findViewById(R.id.sg_base_main_bg);
        Window win = dialog.getWindow();
        if (win != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                // A translucent status bar lets the window draw under it, which is why mMainbg is
                // padded by the status bar height further down.
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            win.setGravity(Gravity.BOTTOM);
            View view = win.getDecorView();
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = win.getAttributes();
            // The window fills the screen in both directions, so taps outside the content land on
            // the background layer.
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and later, content may also extend into a short-edge display cutout.
                wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            win.setAttributes(wlp);
        }
        int statusbarHeight = Build.VERSION.SDK_INT >= 19 ? UiUtil.getStatusBarHeight(mActivity) : 0;

        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        mMainbg.setPadding(0, statusbarHeight, 0, 0);
        // Background taps always reach onTouchOutside through this listener, whatever isCancelable
        // returns.
        mMainbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouchOutside();
            }
        });
        // The layout is inflated without attaching so initView can bind its views before it is
        // added to the frame.
        View contentView = LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView, false);
        initView(contentView);
        mContentView.setLayoutParams(getContentLayoutParms());
        mContentView.addView(contentView);
        return dialog;
    }


    /**
     * 不要调用该方法关闭弹窗，需要调用dismiss或dismissAllowingStateLoss
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowsDialog(false);
    }

    /**
     * 动画关闭弹窗
     */
    public void dismissWithAnimation() {
        // Clearing first lets a repeated call restart the exit cleanly instead of stacking
        // animations.
        mContentView.clearAnimation();
        mMainbg.clearAnimation();

        Animation exitanimation = optExitAnimation();
        mContentView.setAnimation(exitanimation);

        // The fade and the slide both last 400 ms. Only the slide's listener ends the dialog,
        // hiding the background and calling dismiss, which posts the actual removal.
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setInterpolator(mInterpolator);
        mMainbg.setAnimation(alphaAnimation);
        exitanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMainbg.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        exitanimation.start();
        alphaAnimation.start();
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // Only the back key's ACTION_UP while visible is handled. Returning onBackPressed's
        // result, true by default, consumes it, and ACTION_DOWN returns false.
        if (isVisible() && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();

        }
        return false;
    }

    protected boolean onBackPressed() {
        dismissWithAnimation();
        return true;
    }

    protected void onTouchOutside() {
        dismissWithAnimation();
    }

    private Animation optEnterAnimation() {
        Animation translateAnimation;
        if (mDirection != RIGHT) {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
        } else {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
        }
        translateAnimation.setDuration(400);
        translateAnimation.setInterpolator(mInterpolator);
        return translateAnimation;
    }

    /**
     * Offsets are relative to the content's own size. Outside RIGHT it moves from y 0 to 1 ×
     * height, so 600 px content ends 600 px lower; for RIGHT it moves from x 0 to 1 × width.
     */
    private Animation optExitAnimation() {
        Animation translateAnimation;
        if (mDirection != RIGHT) {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
            );
        } else {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
        }
        translateAnimation.setDuration(400);
        translateAnimation.setInterpolator(mInterpolator);
        return translateAnimation;
    }


    @Override
    public void show(final FragmentManager manager, String tag) {
        // A null or empty tag is replaced by a fixed default so the lookup below always has a tag.
        final String tagName = TextUtils.isEmpty(tag) ? "__didi_dialog" : tag;

        // Drops any pending show or dismiss, so the most recent call wins.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the manager has saved its state, the show is dropped rather than committed.
                if (manager.isStateSaved()) {
                    return;
                }
                Fragment fragment = manager.findFragmentByTag(tagName);
                // Already added under this tag: nothing to do.
                if (fragment == AbstractDialogFragment.this) {
                    return;
                }
                // A different dialog already under the same tag is dismissed before this one is
                // added.
                if (fragment != null && (fragment instanceof DialogFragment)) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
                // Committing the add is what leads to onAttach and onCreateDialog for this
                // fragment.
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(AbstractDialogFragment.this, tagName);
                ft.commit();
            }
        });


    }

    @Override
    public void dismissAllowingStateLoss() {
        // Posting after clearing the handler means a show still pending is cancelled, so show
        // followed at once by dismiss shows nothing.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any exception from the base dismissal is swallowed so a late dismissal cannot
                // crash.
                try {
                    AbstractDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    //Ignore
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // All dismissals go through the posted, state-loss-tolerant path.
        dismissAllowingStateLoss();
    }
}
