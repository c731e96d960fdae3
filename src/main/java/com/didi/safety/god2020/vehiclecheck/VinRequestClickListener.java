/*
 * Requests VIN analysis when clicked. It shows the loading dialog, tracks CLICKREGETVIN,
 * increments the activity's retryCount, and sends the upload response's vin to analyzeVin.
 * VinAnalyzeCallback then reads this listener's dialog, button, text view and upload response.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.safety.god.http.UploadResp2;
import com.didi.safety.god2020.network.VehicleCheckManager;
import com.didi.sdk.view.dialog.LoadingDialog;

class VinRequestClickListener implements View.OnClickListener {
    final VehicleCheckActivity activity;
    final Button button;
    final LoadingDialog loadingDialog;
    final TextView textView;
    final UploadResp2 uploadResp;

    VinRequestClickListener(VehicleCheckActivity activity, LoadingDialog loadingDialog, UploadResp2 uploadResp, Button button, TextView textView) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.uploadResp = uploadResp;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        this.loadingDialog.show(this.activity.hostActivity.getSupportFragmentManager(), "loading");
        this.activity.trackEvent("CLICKREGETVIN");
        // The count rises before the request is sent, so every click counts, including ones whose
        // request later fails.
        this.activity.retryCount++;
        VehicleCheckManager.getInstance().analyzeVin(this.uploadResp.vin, new VinAnalyzeCallback(this));
    }
}
