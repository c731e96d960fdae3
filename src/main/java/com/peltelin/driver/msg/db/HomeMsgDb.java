/*
 * Holds the local message table as a single Room database and tells registered listeners about
 * each write. getInstance builds it lazily, once. insert, update and delete write through the DAO
 * and then call every listener on the caller's thread. The static queries limit reads by the
 * current user id, the current time and the retention window, all in seconds.
 */
package com.peltelin.driver.msg.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.didi.sdk.business.api.ContextProviderService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 首页消息本地库：当前司机的消息按 msg_id 存储，仅保留最近 {@link #KEEP_SECONDS} 内推送的消息
 */
@Database(entities = {HomeMsg.class}, version = 2, exportSchema = false)
public abstract class HomeMsgDb extends RoomDatabase {

    private static final String DB_NAME = "home_msg.db";

    /** 消息保留时长（秒） */
    private static final long KEEP_SECONDS = 7 * 24 * 3600L;

    /** 消息盒子"本地消息"的消息类型 */
    private static final int MSG_BOX_TYPE = -999;

    private static volatile HomeMsgDb sInstance;

    // A copy-on-write list iterates over a snapshot, so a listener may add or remove itself during
    // a callback without disturbing the loop.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onInserted(HomeMsg item);

        void onDeleted(HomeMsg item);

        void onChanged(HomeMsg item);
    }

    public abstract HomeMsgDao getDao();

    public static HomeMsgDb getInstance() {
        if (sInstance == null) {
            synchronized (HomeMsgDb.class) {
                if (sInstance == null) {
                    // Double-checked locking on the volatile field builds the database once across
                    // threads. Queries are allowed on the main thread. A schema version change
                    // without a migration drops and recreates the table, losing the stored
                    // messages.
                    sInstance = Room.databaseBuilder(ContextProviderService.getInstance().getContext(),
                                    HomeMsgDb.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public static void init() {
        // Only forces the database to be built early.
        getInstance();
    }

    public void addListener(Listener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * 存入（同 msg_id 覆盖）；首页卡片（类型 0）只保留最新 5 条
     */
    public void insert(HomeMsg msg) {
        getDao().insert(msg);
        if (msg.mMsgType == 0) {
            getDao().deleteByMsgId(msg.mUid);
        }
        // Listeners run on the inserting thread, after the write.
        for (Listener listener : listeners) {
            listener.onInserted(msg);
        }
    }

    public void update(HomeMsg msg) {
        getDao().update(msg);
        for (Listener listener : listeners) {
            listener.onChanged(msg);
        }
    }

    /**
     * 删除当前司机同类型、同子类型的消息
     */
    public void delete(HomeMsg msg) {
        getDao().updateStatusByType(msg.mMsgType, msg.mMsgSubType, uid());
        for (Listener listener : listeners) {
            listener.onDeleted(msg);
        }
    }

    /**
     * 仍在展示期内的消息，无则 null
     */
    public static HomeMsg findByMsgId(String msgId) {
        return getInstance().getDao().findByUidAndTimeRange(msgId, now(), minPushTime(), uid());
    }

    /**
     * 展示期内的拦截消息（类型 1），新的在前
     */
    public static List<HomeMsg> getBlockMsgs() {
        return getInstance().getDao().queryByPushTimeRangeDesc(now(), minPushTime(), uid());
    }

    /**
     * 展示期内的其他消息（类型非 1），新的在前
     */
    public static List<HomeMsg> getPendingMsgs() {
        return getInstance().getDao().queryByPushTimeRange(now(), minPushTime(), uid());
    }

    public static int getUnReadMsgBoxMsgCount() {
        return getInstance().getDao().updateReadStatus(minPushTime(), uid(), MSG_BOX_TYPE);
    }

    private static String uid() {
        // The same id that HomeMsg.normalize stores as the message's owner.
        return ContextProviderService.getInstance().getUserInfo();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long minPushTime() {
        // Example: at now = 1,000,000 the oldest push time kept is 1,000,000 − 604,800 = 395,200.
        return now() - KEEP_SECONDS;
    }
}
