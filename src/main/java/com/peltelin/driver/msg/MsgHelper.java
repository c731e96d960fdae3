/*
 * Takes in received home messages and runs them through a disappear check, storage, speech and a
 * possible forced offline. handleReceived normalizes the message and calls checkDisappear. Without
 * a strategy id, persistAndProcess inserts the message and runs processMsg in the background,
 * which speaks it and, for block messages, may request an offline scene. With a strategy id,
 * applyDisappear runs on the main thread, deletes or updates the earlier message, and reports
 * true, so the new message itself is neither stored nor spoken. The remaining methods read, count
 * or logically delete stored messages behind the session feature gate, and map message types to
 * playback types.
 */
package com.peltelin.driver.msg;

import android.content.Context;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayer;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didi.sdk.tools.utils.check.Checker;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.db.HomeMsgDb;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息工具
 */
public class MsgHelper {

    private static final String FORCE_OFFLINE_KEY = "driver_force_offline";
    private static final String EVENT_TYPE_KEY = "event_type";

    private static final String LOG_TAG = "MsgHelper -> ";

    public static void handleReceived(HomeMsg msg) {
        if (msg == null) {
            LogService.getInstance().info(LOG_TAG + "Cancel handlerHomeMsgReceived. (msg is null)");
            return;
        }
        // normalize runs first so every later check reads the normalized fields.
        msg.normalize();

        // Messages of type -999 take their push time from the server clock in the user info.
        if (msg.mMsgType == -999) {
            msg.mPushTimeInSeconds = ConfigManager.getInstance().getUserInfo().getServerTimeInSeconds();
        }

        LogService.getInstance().info(LOG_TAG + "handlerHomeMsgReceived: " + msg.mMsgId + ", " + msg.mMsgType + ", " + msg.mMsgSubType + ", " + msg);

        checkDisappear(msg, (disappear) -> persistAndProcess(msg, disappear));
    }

    private static void persistAndProcess(HomeMsg msg, boolean disappear) {
        // Only a message that removed nothing is stored; storage happens before the background
        // step, so processMsg works on a message already in the database.
        if (!disappear) {
            HomeMsgDb.getInstance().insert(msg);
            ThreadUtils.runInBackground(() -> processMsg(msg));
        }
    }

    private interface HandleCallback {
        /**
         * @param disappear 是否清除上一条到来的特定消息；
         **/
        void onHandle(boolean disappear);
    }

    /**
     * 检测消息消失策略，并返回消息是否删除；
     */
    private static void checkDisappear(HomeMsg msg, HandleCallback callback) {
        HomeMsg.DisappearStrategy strategy = msg.mDisappearStrategy;
        // 消息无删除策略
        if (strategy == null || StringUtils.isEmpty(strategy.mDisappearMsgId)) {
            callback.onHandle(false);
        } else {
            // The database lookup and the callback both run on the main thread in this branch.
            ThreadUtils.runOnMainThread(() -> applyDisappear(strategy, msg, callback));
        }
    }

    private static void applyDisappear(HomeMsg.DisappearStrategy strategy, HomeMsg msg, HandleCallback callback) {
        // When no stored message matches the id, nothing is changed or logged, but the callback
        // still receives true.
        HomeMsg local = HomeMsgDb.findByMsgId(strategy.mDisappearMsgId);
        if (local != null) {
            switch (strategy.mDisappearType) {
                // 直接删除
                case 1:
                    // This deletes the matched local message.
                    HomeMsgDb.getInstance().delete(local);
                    break;
                // update 消息体
                case 2:
                    // Type 2 keeps the earlier message and only sets mCouldCancel to 2 before
                    // saving it; types other than 1 and 2 change nothing but are still logged.
                    local.mCouldCancel = 2;
                    HomeMsgDb.getInstance().update(local);
                    break;
            }
            LogService.getInstance().info(LOG_TAG,"handleMsgDisappear msgId = " + msg.mMsgId);
        }
        callback.onHandle(true);
    }

    /**
     * 语音播报
     */
    private static void speakMsg(HomeMsg msg) {
        // With the feature gate off, no message is spoken.
        if (!SessionManager.getInstance().getFeatureGate().isEnabled()) {
            return;
        }

        if (!msg.isSpeakable() || msg.isSilent() || Checker.isIgnored(ContextProviderService.getInstance().getContext())) {
            return;
        }

        // 是否可以播报消息
        if ((OrderServingService.getInstance().isServing() && !msg.isOnlineOnly()) ||
                (!DriverStateService.getInstance().isActive() && !Checker.isAllowed(ContextProviderService.getInstance().getContext()))) {
            return;
        }

        int type = getDisplayType(msg);
        // A message with its own voice file is played directly; otherwise text is queued for
        // speech, using mText when mTtsText is empty.
        if (msg.hasVoice()) {
            MsgAudioPlayer.getInstance().play(msg.mMsgId, msg.mVoiceUrl, type, msg.mStatisticsContent);
        } else {
            String text = StringUtils.isEmpty(msg.mTtsText) ? msg.mText : msg.mTtsText;
            PendingRequestManager.getInstance().submit(text, type, null, msg.mMsgId, msg.mStatisticsContent);
        }
    }

    private static void processMsg(HomeMsg msg) {
        speakMsg(msg);
        // Speech always comes first; the offline check follows only for block messages.
        if (msg.isBlockMsg()) {
            handleForceOffline(msg);
        }
    }

    /**
     * 拦截消息判断是否需要下线
     */
    private static void handleForceOffline(HomeMsg msg) {
        if (StringUtils.isEmpty(msg.mExtendValue)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.mExtendValue);
            // The driver goes offline only when driver_force_offline is 1 and the driver is
            // active; event_type (default 0) picks the scene category. Malformed JSON ends the
            // call quietly.
            int forceOffline = json.optInt(FORCE_OFFLINE_KEY, 0);
            if (forceOffline == 1 && DriverStateService.getInstance().isActive()) {
                LogService.getInstance().info(LOG_TAG + "endOff by block msg.");
                DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig.createCategory2Scene(json.optInt(EVENT_TYPE_KEY, 0)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 消息类型转换语音播报类型
     */
    public static int getDisplayType(HomeMsg msg) {
        if (msg == null) {
            return 1;
        }
        switch (msg.mMsgType) {
            case 0:
                // Example: type 0 and not online-only gives 1; type 0 and online-only falls into
                // case 1 and gives 4; type 2 gives 3; a null message or any other type gives 1.
                if (!msg.isOnlineOnly()) {
                    return 1;
                }
                // falls through
            case 1:
                return 4;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * 删除消息（逻辑删除）
     */
    public static void deleteMsg(HomeMsg msg) {
        if (msg != null) {
            // Deletion is logical: the row is updated with the deleted copy from toDeleted rather
            // than removed.
            HomeMsgDb.getInstance().update(msg.toDeleted());
        }
    }

    public static void deleteMsgs(List<HomeMsg> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            for (HomeMsg msg : msgs) {
                // Persistent messages are kept when a list is deleted.
                if (!msg.isPersistent()) {
                    deleteMsg(msg);
                }
            }
        }
    }

    public static List<HomeMsg> getAllMsgs() {
        if (!SessionManager.getInstance().getFeatureGate().isEnabled()) {
            // Callers must handle null here when the feature gate is off; otherwise the stored
            // block messages are returned.
            return null;
        }
        return HomeMsgDb.getBlockMsgs();
    }

    public static List<HomeMsg> getPendingMsgs() {
        if (!SessionManager.getInstance().getFeatureGate().isEnabled()) {
            return null;
        }
        return HomeMsgDb.getPendingMsgs();
    }

    /**
     * 获取未读消息数量
     */
    public static int getMsgCount() {
        if (!SessionManager.getInstance().getFeatureGate().isEnabled()) {
            return 0;
        }
        // Returns the unread message-box count, or 0 when the gate is off.
        return HomeMsgDb.getUnReadMsgBoxMsgCount();
    }

    public interface ResultCallback<T> {
        void accept(T t);
    }

    public static void dispatchAction(Context context, HomeMsg homeMsg, int type) {
        // Delegates to MsgActionHelper with type as its "next" value.
        MsgActionHelper.handleAction(context, homeMsg, type);
    }
}
