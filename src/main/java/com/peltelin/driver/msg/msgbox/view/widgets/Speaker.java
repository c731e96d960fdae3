/*
 * A text view used as a speaker icon whose background switches between a still image and a looping
 * seven-frame animation, both tinted with the app-wide tint color. Clicks toggle between the two
 * states and report onStart or onStop to the registered PlayListener. start and stop make the same
 * switch from code but do not call the listener. The playing flag records which state is shown,
 * and each path updates it before changing the background.
 */
package com.peltelin.driver.msg.msgbox.view.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.tools.widgets.KfTextView;
import com.peltelin.driver.R;

import java.util.ArrayList;

public class Speaker extends KfTextView {

    public Speaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(clickListener);
        // Frames are wrapped with DrawableCompat so setTint works on older platform versions, and
        // the order they are added here is the order they play.
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_1)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_3)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_6)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_7)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_10)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_12)));
        drawables.add(DrawableCompat.wrap(
                ContextCompat.getDrawable(context, R.drawable.main_order_info_voice_13)));
        animation = new AnimationDrawable();

        // Not one-shot, so the frames repeat until stop; at 100 ms per frame one cycle lasts 700
        // ms.
        animation.setOneShot(false);
        for (Drawable item : drawables) {
            // 动画主色调颜色修改
            DrawableCompat.setTint(item, AppConfigProvider.getInstance().getTintColor());
            animation.addFrame(item, 100);
        }
        // The still image is the same object as the first frame, already tinted by the loop above,
        // so stopping causes no color jump.
        staticFrame = drawables.get(0);
        setBackgroundDrawable(staticFrame);
        playing = false;
    }

    private PlayListener listener;

    public interface PlayListener {

        void onStop();

        void onStart();
    }

    /**
     * Only click toggles reach this listener; passing null silences the callbacks.
     */
    public void setSpeaker(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call the listener; a later click sees playing as true, so it stops the animation
     * and fires onStop.
     */
    public void start() {
        if (animation != null) {
            playing = true;
            setBackgroundDrawable(animation);
            animation.start();
        }
    }

    public void stop() {
        playing = false;
        animation.stop();
        setBackgroundDrawable(staticFrame);
    }

    public boolean isPlaying() {
        return playing;
    }

    private final OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!playing) {
                playing = true;
                setBackgroundDrawable(animation);
                animation.start();
                if (listener != null) {
                    listener.onStart();
                }
            } else {
                playing = false;
                animation.stop();
                setBackgroundDrawable(staticFrame);
                if (listener != null) {
                    listener.onStop();
                }
            }
        }

    };

    private AnimationDrawable animation;
    private final Drawable staticFrame;
    private boolean playing;
}
