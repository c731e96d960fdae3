/*
 * Bridges the navigation SDK's voice calls onto PendingRequestManager and reports every outcome
 * through the SDK's BroadcastCallback.
 */
package com.didi.sdk.foundation.map.navi;

import com.didi.nav.sdk.common.broadcast.BroadcastCallback;
import com.didi.nav.sdk.common.model.NavInfo;
import com.didi.nav.sdk.common.provider.TtsBroadcastProvider;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.foundation.tts.engine.TtsPlayer;

/**
 * Says the navigation's voice prompts through the app's TTS queue, so they take their turn with
 * the app's other prompts; stopping drops the prompt still queued or being said.
 */
public class TtsBroadcastProviderImpl implements TtsBroadcastProvider {

    /**
     * The id the navigation's prompts are queued under: a new prompt replaces one still pending.
     */
    static final String NAV_MSG_ID = "nav_tts_broadcast";

    private static final int NAV_PRIORITY = 3;

    @Override
    public void startBroadcast(NavInfo navInfo, final BroadcastCallback callback) {
        String text = navInfo == null ? null : navInfo.getText();
        // A null NavInfo or empty text never reaches the queue. The SDK hears onFinish(false) at
        // once, so it does not wait on a prompt that will not play.
        if (text == null || text.isEmpty()) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        // The listener maps the queue's outcomes to one flag: a finished segment gives true, and a
        // player or segment error gives false. A null callback is tolerated in every branch.
        PendingRequestManager.getInstance().submit(text, NAV_PRIORITY, new TtsPlayer.Listener() {
            @Override
            public void onNewSegmentComplete(int id) {
                if (callback != null) {
                    callback.onFinish(true);
                }
            }

            @Override
            public void onTTSPlayerError(int id) {
                if (callback != null) {
                    callback.onFinish(false);
                }
            }

            @Override
            public void onSegmentError(int id) {
                if (callback != null) {
                    callback.onFinish(false);
                }
            }
        }, NAV_MSG_ID, "navigation");
    }

    @Override
    public void stopBroadcast(NavInfo navInfo, BroadcastCallback callback) {
        // Cancels by the shared id alone, so navInfo and callback are not consulted, and whatever
        // navigation prompt is under that id is dropped.
        PendingRequestManager.getInstance().cancelRequest(NAV_MSG_ID);
    }
}
