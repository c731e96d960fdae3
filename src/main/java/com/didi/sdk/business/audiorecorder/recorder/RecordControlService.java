/*
 * Keeps the recorder's control state as bit flags in one in-memory int, and persists the driver's
 * protocol confirmation through the inherited statusCallback. Confirmation is set by reset and
 * removed by cancel; each writes the stored key and broadcasts the new value. Online-state bundles
 * whose recordProtocolFlag is 1 confirm, and other bundles cancel. Because the int starts at 0,
 * the constructor restores a stored confirmation by calling reset. The lifecycle helpers map
 * recorder events onto flags: pending while initializing, first once activated, serving while
 * recording, and aborted after a refusal or failure.
 */
package com.didi.sdk.business.audiorecorder.recorder;

import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.foundation.tools.BroadcastHelper;

public class RecordControlService extends RecordServiceProvider.AbstractRecordTask
        implements OnlineStateServiceProvider.BundleListener, OnlineStateServiceProvider.OnlineStateMarker {

    private static final String CACHE_MODULE = "audio_record_control_module";

    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SERVING = 2;
    private static final int FLAG_PROTOCOL = 4;
    private static final int FLAG_UPLOAD_NOW = 8;
    private static final int FLAG_PAUSED = 16;
    private static final int FLAG_ABORTED = 32;

    /**
     * Bit set of the FLAG_ constants; it starts at 0 on each instance and is never written to the
     * store.
     */
    private int flags;

    public RecordControlService() {
        this(CacheManager.getInstance().getStore(CACHE_MODULE));
    }

    public RecordControlService(Cache.CacheStore cacheStore) {
        super(cacheStore);
        // reset sees FLAG_PROTOCOL clear on a fresh instance, so it sets the flag, writes true
        // again and re-sends the broadcast.
        if (this.statusCallback.getBoolean(CONFIRM_PROTOCOL_KEY, false)) {
            reset();
        }
        // From construction on, this instance receives every bundle and state update.
        DriverStateService.getInstance().addBundleListener(this);
    }

    public void markServing() {
        setFlag(FLAG_SERVING);
    }

    public boolean isServing() {
        return hasFlag(FLAG_SERVING);
    }

    @Override
    public void reset() {
        // The guard makes repeated resets do nothing; a second call writes nothing and sends no
        // broadcast.
        if (!isFinished()) {
            setFlag(FLAG_PROTOCOL);
            statusCallback.putBoolean(CONFIRM_PROTOCOL_KEY, true);
            //Send broadcast
            BroadcastHelper.sendBroadcast(PROTOCOL_CHANGE_ACTION, RecordControlService::putConfirmTrue);

        }
    }

    private static Intent putConfirmTrue(Intent input) {
        return input.putExtra(CONFIRM_PROTOCOL_KEY, true);
    }


    @Override
    public void cancel() {
        // Likewise, cancel acts only when confirmation is currently set.
        if (isFinished()) {
            clearFlag(FLAG_PROTOCOL);
            statusCallback.putBoolean(CONFIRM_PROTOCOL_KEY, false);
            //Send broadcast
            BroadcastHelper.sendBroadcast(PROTOCOL_CHANGE_ACTION, RecordControlService::putConfirmFalse);
        }
    }

    private static Intent putConfirmFalse(Intent input) {
        return input.putExtra(CONFIRM_PROTOCOL_KEY, false);
    }

    @Override
    public boolean isFinished() {
        return hasFlag(FLAG_PROTOCOL);
    }

    /**
     * 标识立刻上传
     */
    public void markUploadNow() {
        setFlag(FLAG_UPLOAD_NOW);
    }

    public void clearUploadNow() {
        clearFlag(FLAG_UPLOAD_NOW);
    }

    public boolean isUploadNow() {
        return hasFlag(FLAG_UPLOAD_NOW);
    }

    public void markPaused() {
        setFlag(FLAG_PAUSED);
    }

    public void clearPaused() {
        clearFlag(FLAG_PAUSED);
    }

    public boolean isPaused() {
        return hasFlag(FLAG_PAUSED);
    }

    public void markAborted() {
        setFlag(FLAG_ABORTED);
    }

    public void clearAborted() {
        clearFlag(FLAG_ABORTED);
    }

    public boolean isAborted() {
        return hasFlag(FLAG_ABORTED);
    }

    /**
     * 0x80 is bit 7, which no other constant here uses, so pending never overlaps the other flags.
     */
    private static final int FLAG_PENDING = 0x80;

    public boolean isPending(){
        return hasFlag(FLAG_PENDING);
    }

    public void markPending(){
        setFlag(FLAG_PENDING);
    }

    public void clearPending(){
        clearFlag(FLAG_PENDING);
    }

    private void setFlag(int flag) {
        this.flags |= flag;
    }

    private void clearFlag(int flag) {
        // Accepts a mask of several flags; for example, prepare passes 2|16|32|8 = 58, clearing
        // those four bits at once.
        this.flags = this.flags & (~flag);
    }

    private boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    // ProtocolListener
    @Override
    public void begin() {
        // This H5 confirmation lives only in the stored key, apart from the int flags.
        statusCallback.putBoolean(H5_CONFIRM_PROTOCOL, true);
    }

    @Override
    public boolean isReady() {
        return statusCallback.getBoolean(H5_CONFIRM_PROTOCOL, false);
    }

    @Override
    public void end() {
        statusCallback.remove(H5_CONFIRM_PROTOCOL);
    }


    public static final String H5_CONFIRM_PROTOCOL = "h5_confirm_protocol";

    public static final String CONFIRM_PROTOCOL_KEY = "flag_confirm_protocol";
    public static final String PROTOCOL_CHANGE_ACTION = "protocol_confirm_flag_change";

    @Override
    public void onBundleUpdated(boolean state, Bundle bundle) {
        // A true state confirms outright; a false state defers to the bundle, and a null bundle
        // changes nothing.
        if (state) {
            reset();
        } else if (bundle != null) {
            handleBundle(bundle);
        }
    }

    @Override
    public void onStateChanged(boolean state, Bundle bundle) {
        // Unlike onBundleUpdated, a true state here is ignored.
        if (!state && bundle != null) {
            handleBundle(bundle);
        }
    }

    private void handleBundle(Bundle bundle) {
        int info = bundle.getInt("recordProtocolFlag", 0);
        // Only exactly 1 confirms; a missing key reads as 0 and cancels, as does any other value
        // such as 2.
        if (info == 0x01) {
            reset();
        } else {
            cancel();
        }
    }

    // The recorder's life: FLAG_PENDING while the config loads, FLAG_FIRST once set up; FLAG_SERVING
    // while a recording runs, FLAG_ABORTED after the recorder refused or failed to record.

    public boolean isInitialized() {
        return hasFlag(FLAG_FIRST);
    }

    public boolean isInitializing() {
        return isPending();
    }

    public void markInitializing() {
        markPending();
    }

    /**
     * A fresh recording state before the recorder is set up.
     */
    public void prepare() {
        // FLAG_FIRST, FLAG_PENDING and FLAG_PROTOCOL are left untouched, so initialization and
        // confirmation survive a new recording.
        clearFlag(FLAG_SERVING | FLAG_PAUSED | FLAG_ABORTED | FLAG_UPLOAD_NOW);
    }

    public void activate() {
        // After this call isInitialized is true and isInitializing is false, until
        // markInitializing runs again.
        setFlag(FLAG_FIRST);
        clearPending();
    }

    /**
     * Recording needs the driver's confirmation of the recording protocol.
     */
    public boolean isRecordForbidden() {
        // Recording is forbidden exactly when FLAG_PROTOCOL is clear.
        return !isFinished();
    }

    /**
     * Listeners hear nothing of the recorder before it is set up.
     */
    public boolean isCallbackSuppressed() {
        return !isInitialized();
    }

    public void onRecordStarted() {
        // A start clears any earlier pause or abort, so a recorder that was refused before reports
        // as running.
        clearFlag(FLAG_PAUSED | FLAG_ABORTED);
        markServing();
    }

    public void onStartRefused() {
        // A refused start leaves FLAG_SERVING as it was, whereas onRecordFailed clears it.
        markAborted();
    }

    public void onRecordFailed() {
        clearFlag(FLAG_SERVING);
        markAborted();
    }

    /**
     * A start, pause or stop reached the recorder; only a start sets the active flag again.
     */
    public void onRecordStateChanged() {
        // Every state change drops the active flag; a later onRecordStarted is what sets it again.
        clearFlag(FLAG_SERVING);
    }

    public boolean isRecordActive() {
        return isServing();
    }

    /**
     * A page shown while serving or online: a refused start may be tried again.
     */
    public void onPageResumed() {
        // Only the aborted flag is cleared; serving and paused keep their values.
        clearAborted();
    }
}
