/*
 * Handles the VIN analysis that VinRequestClickListener starts. Both outcomes dismiss the loading
 * dialog. Success switches the button to the step-one text with a retry listener, shows the car
 * info as HTML when it is non-empty, and copies the brand and series ids into the click listener's
 * upload response.
 */
package com.didi.safety.god2020.vehiclecheck;

import android.text.Html;
import android.text.TextUtils;

import com.didi.safety.god.R;
import com.didi.safety.god.http.HttpResultCallback;
import com.didi.safety.god.http.SafetyResponse2;
import com.didi.safety.god.http.VinAnalizeResp2;

class VinAnalyzeCallback extends HttpResultCallback<SafetyResponse2<VinAnalizeResp2>, VinAnalizeResp2> {
    final VinRequestClickListener clickListener;

    VinAnalyzeCallback(VinRequestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(VinAnalizeResp2 vinAnalizeResp2) {
        this.clickListener.loadingDialog.dismiss();
        this.clickListener.button.setText(R.string.safety_god_x1_btn_text_step1);
        // The button is rewired even when the response is null. Only the text and the ids depend
        // on a non-null body.
        this.clickListener.button.setOnClickListener(new VinRetryClickListener(this));
        if (vinAnalizeResp2 != null) {
            if (!TextUtils.isEmpty(vinAnalizeResp2.carInfo)) {
                this.clickListener.textView.setText(Html.fromHtml(vinAnalizeResp2.carInfo));
            }
            // These ids are what a RuleCheckClickListener sharing this UploadResp2 later sends to
            // checkRule.
            this.clickListener.uploadResp.brandId = vinAnalizeResp2.brandId;
            this.clickListener.uploadResp.seriesId = vinAnalizeResp2.seriesId;
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // On failure the button and text are left as they were, so the request listener stays
        // installed.
        this.clickListener.loadingDialog.dismiss();
    }
}
