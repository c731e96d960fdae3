/*
 * Starts the vehicle rule check when the submit button is clicked. It shows the loading dialog,
 * tracks SUBMIT, builds the statistics map, and calls checkRule with the upload response's brand
 * and series ids. The views and buttons are held only so that RuleCheckCallback can rewrite them
 * once the result arrives.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.safety.god.http.UploadResp2;
import com.didi.safety.god2020.network.VehicleCheckManager;
import com.didi.sdk.view.dialog.LoadingDialog;

import java.util.HashMap;

class RuleCheckClickListener implements View.OnClickListener {
    final VehicleCheckActivity activity;
    final Button leftButton;
    final LoadingDialog loadingDialog;
    final Button rightButton;
    final TextView titleView;
    final TextView bodyView;
    /**
     * brandId and seriesId are read from this object at click time, not at construction, so later
     * writes to it are picked up.
     */
    final UploadResp2 uploadResp;

    RuleCheckClickListener(VehicleCheckActivity activity, LoadingDialog loadingDialog, UploadResp2 uploadResp, TextView titleView, TextView bodyView, Button leftButton, Button rightButton) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.uploadResp = uploadResp;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public void onClick(View view) {

        this.loadingDialog.show(this.activity.hostActivity.getSupportFragmentManager(), "loading");
        this.activity.trackEvent("SUBMIT");
        // The map starts with the command name and the card name. RuleCheckCallback adds the
        // outcome fields and reports it.
        HashMap hashMap = new HashMap();
        hashMap.put("cmd", "X1RuleCheck");
        hashMap.put("collectType", this.activity.cardInfo.getCardName());
        VehicleCheckManager.getInstance().checkRule(this.uploadResp.brandId, this.uploadResp.seriesId, new RuleCheckCallback(this, hashMap));
    }
}
