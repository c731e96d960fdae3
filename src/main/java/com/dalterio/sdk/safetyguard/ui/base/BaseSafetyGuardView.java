/*
 * Forwards a SafetyGuardView's attach, detach, drag-end and dashboard calls to a presenter
 * supplied by the subclass. The other proxy callbacks do nothing, and the title always reports as
 * expanded.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.content.Context;

import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;

public abstract class BaseSafetyGuardView implements SafetyGuardViewProxy {

    protected SafetyGuardView mView;

    protected Context mContext;
    protected SafetyGuardViewInterface.Presenter mPresenter;

    protected boolean mCanDrag = false;

    /**
     * getPresenter runs inside this constructor, before the subclass's field initializers, so
     * implementations must not depend on their own instance fields.
     */
    public BaseSafetyGuardView(SafetyGuardView view) {
        mView = view;
        mContext = view.getContext();
        mPresenter = getPresenter();
    }

    public abstract SafetyGuardViewInterface.Presenter getPresenter();

    @Override
    public boolean openDashboard() {
        return mPresenter.openDashboard();
    }

    @Override
    public void closeDashboard() {
        mPresenter.dismissWindow();
    }

    @Override
    public void changeTitleDirection(int gravity) {
    }

    @Override
    public boolean isTitleExpand() {
        return true;
    }

    @Override
    public void expandTitle(boolean isExpand) {
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void dragStart() {
    }

    @Override
    public void dragEnd() {
        mPresenter.dragEnd();
    }

    @Override
    public void onAttachedToWindow() {
        mPresenter.attached(mView);
    }

    @Override
    public void onDetachedFromWindow() {
        mPresenter.detached();
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        // Only the view model's content goes to setTitleContent. The second argument is always
        // null here.
        setTitleContent(viewModel.content, null);
    }
}
