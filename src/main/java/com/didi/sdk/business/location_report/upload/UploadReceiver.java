/*
 * Receives the upload alarm broadcasts built by UploadServiceController and passes each action and
 * its extras on to startUpload, only while a user is logged in.
 */
package com.didi.sdk.business.location_report.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.location_report.LocationReportService;

public class UploadReceiver  extends BroadcastReceiver {
    static final String TAG = "UploadReceiver -> ";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while logged out is dropped rather than deferred; the alarm
        // itself is not cancelled.
        if (!LoginManager.getInstance().isLogin()) {
            LocationReportService.logWithTag(TAG, "取消触发坐标流上报.(未登录)");
            return;
        }
        // A null intent is ignored.
        if (intent != null) {
            String action = intent.getAction();
            LocationReportService.logWithTag(TAG, "触发定时坐标流上报. "+ action);
            UploadServiceController.startUpload(action, intent.getExtras());
        }
    }
}
