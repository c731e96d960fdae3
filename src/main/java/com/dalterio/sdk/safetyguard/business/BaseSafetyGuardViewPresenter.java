/*
 * Holds the attached view, its context and the one picker dialog being tracked. showPickerDialog
 * checks the view, context and current dialog, wraps the view's parameters and listener, and shows
 * the dialog. Subclasses choose the dialog and supply the dismiss listener. attached and detached
 * swap the view and context, and open calls return false while detached.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;

/**
 * Shared presenter logic for showing the dashboard dialog.
 **/
public abstract class BaseSafetyGuardViewPresenter implements SafetyGuardViewInterface.Presenter {

	protected boolean mDetached;
	protected SafetyGuardViewInterface.View mView;
	protected Context mContext;
	protected BaseDialogFragment mDialog;

	public BaseSafetyGuardViewPresenter(SafetyGuardViewInterface.View view, Context context) {
		this.mView = view;
		this.mContext = context;
	}

	/**
	 * A dialog counts as showing only while one is held and its showsDialog flag is set; mDialog
	 * is cleared by dismissWindow or by the subclasses' dismiss listener.
	 */
	protected boolean isPickerShowing(){
		return (mDialog != null) && mDialog.getShowsDialog();
	}

	@Override
	public void dragStart() {

	}

	@Override
	public void dragEnd() {

	}

	protected boolean showPickerDialog(BaseDialogFragment dialog){
		// Fails while detached, when mView and mContext are null, or when the context is not a
		// FragmentActivity that can supply a fragment manager.
		if (mView == null || mContext == null || !(mContext instanceof FragmentActivity)){
			return false;
		}

		// These values are read once into finals, so the dialog keeps them even if mView changes
		// later.
		final ISceneParameters parameters = mView.getParametersCallback();
		final SafetyEventListener listener = mView.getSceneEventListener();

		final FragmentActivity activity = (FragmentActivity) mContext;
		// A held dialog that is still showing makes this call return false and leaves mDialog
		// unchanged.
		if (isPickerShowing()){
			return false;
		}
		mDialog = dialog;
		mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
			@Override
			public ISceneParameters getParametersCallback() {
				return parameters;
			}

			@Override
			public SafetyEventListener getSceneEventListener() {
				return listener;
			}

			@Override
			public OnDismissListener getOnDismissListener() {
				// Calls the subclass each time, so every request gets a fresh listener.
				return getDismissListener();
			}
		});
		mDialog.show(activity.getSupportFragmentManager(),"SafetyGuardPicker");
		return true;
	}

	protected abstract SafetyGuardViewParameters.OnDismissListener getDismissListener();

	@Override
	public void dismissWindow() {
		if (isPickerShowing()){
			mDialog.closeDashboard();
		}

		// Cleared even when nothing was showing, so the next open starts from an empty state.
		mDialog = null;
	};

	@Override
	public void attached(SafetyGuardView safetyGuardView) {
		mDetached = false;
		mView = safetyGuardView;
		mContext = safetyGuardView.getContext();
	}

	@Override
	public void detached() {
		// With the view and context nulled, showPickerDialog returns false until attached runs
		// again.
		mDetached = true;
		mView = null;
		mContext = null;
	}
}
