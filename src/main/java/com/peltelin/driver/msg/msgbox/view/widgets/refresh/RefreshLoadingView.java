/*
 * Spins the image around its center while something loads: one full turn every 800 ms, at constant
 * speed, repeating until stopped.
 */
package com.peltelin.driver.msg.msgbox.view.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 加载中图标：加载时持续旋转
 */
public class RefreshLoadingView extends AppCompatImageView {

    public RefreshLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Pivot at half of the view's own width and height, so the image turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // A second start replaces the running animation rather than stacking on it.
        startAnimation(rotate);
    }

    public void stopLoading() {
        // Removes the spin, so the image rests at whatever angle the view draws unrotated.
        clearAnimation();
    }
}
