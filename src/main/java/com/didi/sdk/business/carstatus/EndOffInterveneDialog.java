/*
 * Dialog that shows server-supplied title, content and button labels from a JSON payload and
 * toggles the driver status flag through applyOffState. show needs a top activity and parses the
 * JSON with Gson first. showDialog registers the dialog as its own button listener and then sets
 * the flag to true right away. Either button later sets it back to false, and the positive button
 * first requests a new scene. Each flag change is followed by a StatusManager refresh.
 */
package com.didi.sdk.business.carstatus;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.StatusManager;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.business.view.dialog.KfDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

class EndOffInterveneDialog extends KfDialog implements KfDialog.ButtonListener {
    public static volatile boolean showing = false;
    private static final float DIALOG_WIDTH = 155f;

    private OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData offData;

    public EndOffInterveneDialog(Context context) {
        super(context);
    }

    /**
     * Without a top activity no dialog is built. A payload that cannot be parsed still shows the
     * dialog, just without bound texts.
     */
    public static void show(String json) {
        AppCompatActivity activity = BaseRawActivity.getTopActivity();
        if (activity == null) {
            return;
        }
        EndOffInterveneDialog dialog = new EndOffInterveneDialog(activity);
        dialog.bindData(json);
        dialog.showDialog(false);
        LogService.getInstance().debug("showEndOffInterveneDialog--end");
    }

    @Override
    public void showDialog(boolean show) {
        // Registered before the superclass shows the dialog, so clicks reach this class.
        // dismissDialog unregisters it.
        setButtonListener(this);
        super.showDialog(show);
        // The off flag is applied as soon as the dialog appears, before the user chooses. Both
        // buttons later reset it to false.
        onConfirm();
    }

    @Override
    public void dismissDialog() {
        setButtonListener((KfDialog.ButtonListener)null);
        super.dismissDialog();
    }

    @Override
    public void onNegativeClick() {
        onCancel();
    }

    protected void onConfirm() {
        applyOffState(true);
    }

    @Override
    public void onPositiveClick() {
        // The scene built by createScene12 is requested before the flag is reset.
        detachListener();
        onCancel();
    }


    protected void onCancel() {
        applyOffState(false);
    }

    private void bindData(String json) {
        OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData data = parseData(json);
        if (data == null) {
            return;
        }
        offData = data;
        bindTexts(data);
        bindButtons(data);
    }

    private void bindTexts(OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData data) {
        setTitleText(data.title);
        setContentText(data.content);
        // The content is shown both in the dialog and as a toast.
        ToastManager.getInstance().showToast(data.content);
    }

    private void bindButtons(OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData data) {
        setRightButtonText(data.rightButton);
        setLeftButtonText(data.leftButton);
    }

    private void detachListener() {
        DriverStateService.getInstance().requestScene(((OnlineStateServiceProvider.SceneConfig) null).createScene12());
    }

    /**
     * Any exception from Gson is logged and yields null, so bindData returns without touching
     * texts or offData.
     */
    private OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData parseData(String json) {
        OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData data = null;
        try {
            Type type = new TypeToken<OnlineStateServiceProvider.SetOnlineStatusResponse.OffInterveneData>() {
            }.getType();
            Gson gson = new Gson();
            data = gson.fromJson(json, type);
        } catch (Exception e) {
            LogService.getInstance().info("deserialize jsonString to OffInterveneData has error");
        }
        return data;
    }

    /**
     * The toggle flag is set before refreshState, so the refresh sees the new value.
     */
    public static void applyOffState(boolean off) {
        DriverStateService.getInstance().getStatusToggle().setFlag(off);
        StatusManager.getInstance().refreshState();
    }

}
