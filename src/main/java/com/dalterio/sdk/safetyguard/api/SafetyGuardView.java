package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;

/**
 * The floating safety shield: an icon with its title beside it. A tap shows or hides the title;
 * the title sits on the side away from the screen edge the shield is docked to.
 */
public class SafetyGuardView extends LinearLayout implements View.OnClickListener {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private final ImageView iconView;
    private final TextView titleView;

    private int stickyBorderSide = DIRECTION_LEFT;

    private ISceneParameters parametersCallback;
    private SafetyEventListener sceneEventListener;

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        addView(iconView);
        addView(titleView);
        setOnClickListener(this);
    }

    public void update(SafetyGuardViewInterface.ViewModel model) {
        titleView.setText(model.content);
        iconView.setImageResource(model.icon);
        if (model.tintColor != -1) {
            iconView.setColorFilter(model.tintColor);
        }
    }

    public void setParametersCallback(ISceneParameters callback) {
        this.parametersCallback = callback;
    }

    public void setSceneEventListener(SafetyEventListener listener) {
        this.sceneEventListener = listener;
    }

    /**
     * Docked left ({@link #DIRECTION_LEFT}) the title follows the icon; docked right it comes first.
     */
    public void changeTitleDirection(int direction) {
        stickyBorderSide = direction;
        removeView(titleView);
        addView(titleView, direction == DIRECTION_RIGHT ? 0 : 1);
    }

    @Override
    public void onClick(View v) {
        titleView.setVisibility(titleView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * The screen edge the shield is docked to.
     */
    public int getStickyBorderSide() {
        return stickyBorderSide;
    }

    public boolean canDrag() {
        return true;
    }

    /**
     * The title is hidden while the shield is dragged.
     */
    public void setDraggingStatus(boolean dragging) {
        titleView.setVisibility(dragging ? GONE : VISIBLE);
    }

    /**
     * The shield's icon, the part that stays at the docked edge.
     */
    public View getShield() {
        return iconView;
    }
}
