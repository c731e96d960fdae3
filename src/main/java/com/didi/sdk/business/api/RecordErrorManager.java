/*
 * Shows a toast with the online_record_permission_error string through an eagerly created
 * singleton. The string is resolved from the app context on every call, and nothing is recorded or
 * returned.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.R;

/**
 * Tells the driver why the recorder keeps them from going online.
 */
public final class RecordErrorManager {

    private static final RecordErrorManager INSTANCE = new RecordErrorManager();

    private RecordErrorManager() {
    }

    public static RecordErrorManager getInstance() {
        return INSTANCE;
    }

    public void showEndOffRecordPermsErr() {
        ToastManager.getInstance().showToast(
                ContextProviderService.getInstance().getContext().getString(R.string.online_record_permission_error));
    }
}
