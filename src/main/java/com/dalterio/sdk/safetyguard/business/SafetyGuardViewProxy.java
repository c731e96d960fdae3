/*
 * Lists every operation a shield implementation must support: opening and closing the dashboard,
 * title direction and expansion, drag state, window attach and detach, visibility, model updates
 * and docking queries.
 */
package com.dalterio.sdk.safetyguard.business;

import android.view.View;

/**
 * The look and behaviour of a shield (driver or passenger) that {@link com.dalterio.sdk.safetyguard.api.SafetyGuardView}
 * hands its calls to.
 */
public interface SafetyGuardViewProxy {

    boolean openDashboard();

    void closeDashboard();

    void changeTitleDirection(int gravity);

    boolean isTitleExpand();

    void expandTitle(boolean isExpand);

    void sizeChanged(int w, int h, int oldw, int oldh);

    /**
     * SafetyGuardView.setDraggingStatus calls dragStart and dragEnd in pairs.
     */
    void dragStart();

    void dragEnd();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void setVisibility(int visibility);

    void update(SafetyGuardViewInterface.ViewModel viewModel);

    void setTitleContent(String rt, String lf);

    int getStickyBorderSide();

    View getShieldView();

    boolean canDrag();
}
