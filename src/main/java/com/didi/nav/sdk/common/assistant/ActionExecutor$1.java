/*
 * Callback for a finished search operation. It works only inside the self-driving scene. There it
 * switches the scene page, shows the assistant panel, reports success for the captured action
 * result and session, and plays that result's success TTS through the panel.
 */
package com.didi.nav.sdk.common.assistant;

import android.app.Activity;

import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AssistantPanel;
import com.didi.map.sdk.assistant.ui.AssistantPanelLauncher;
import com.didi.nav.sdk.common.utils.DisplayUtil;
import com.didi.nav.sdk.common.utils.LogUtil;

final class ActionExecutor$1 extends SugPageCallBack {
    final ActionResult result;
    final String sessionId;

    ActionExecutor$1(ActionResult actionResult, String sessionId) {
        this.result = actionResult;
        this.sessionId = sessionId;
    }

    @Override
    public void onSearchOperationDone(int type, int index, Activity activity) {
        LogUtil.log("voas_ActionExecutor", "OnSearchOperationDone: " + type + ", " + index);
        // The panel offset is the incoming index plus a display-dependent amount that
        // DisplayUtil.getOffset derives from the activity and 6.
        int common_margin_size_40 = index + DisplayUtil.getOffset(activity, 6);
        if (!SceneManager.getInstance().isInSelfDrivingScene()) {
            // Outside the self-driving scene, nothing is shown, reported or spoken; the call only
            // logs.
            LogUtil.log("voas_ActionExecutor", "not in SelfDrivingScene");
        } else {
            SceneManager.getInstance().setPage("main_page", 3);
            AssistantPanel panel = AssistantPanelLauncher.show(activity, false, true, false, common_margin_size_40, "sug_page", new SearchPageListener(this));
            // Reporting and TTS come after show so that the panel just opened can be handed to
            // playTts.
            ActionExecutor.reportResult(this.result, this.sessionId, 1);
            ActionExecutor.playTts(this.result.actionSuccTts, panel, 3);
        }
    }
}
