/*
 * Passenger presenter: openDashboard shows a new PsgMainDialog through the base class. Its dismiss
 * listener clears mDialog, so isPickerShowing reports false and a later open is not refused.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;

public class SafetyGuardViewPsgPresenter extends BaseSafetyGuardViewPresenter {


	private static final String TAG = "SafetyGuardViewPsgPresenter";

	public SafetyGuardViewPsgPresenter(SafetyGuardViewInterface.View view, Context context) {
		super(view, context);
	}


	@Override
	protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
		return new SafetyGuardViewParameters.OnDismissListener() {
			@Override
			public void onDismiss(boolean isAuto) {
				mDialog = null;
			}
		};
	}

	@Override
	public boolean openDashboard() {
		// Returns false while detached, without creating a dialog.
		if (mView==null){
			return false;
		}
		return showPickerDialog(new PsgMainDialog());
	}
}
