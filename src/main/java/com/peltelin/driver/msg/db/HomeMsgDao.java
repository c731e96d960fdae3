/*
 * Declares the reads and writes on stored home message cards. Rows can be found by message id,
 * user id, type and subtype, or push-time and disappear-time windows, and they can be inserted,
 * updated, deleted or marked read. HomeMsgDb_Impl.getDao returns a BroadcastCardDaoImpl as its
 * implementation.
 */
package com.peltelin.driver.msg.db;

import java.util.List;

public interface HomeMsgDao {
    void deleteByMsgId(String msgId);

    HomeMsg findByUidAndTimeRange(String msgId, long begin, long end, String uid);

    HomeMsg findLatestByType(int msgType, int msgSubType, String uid);

    void insert(HomeMsg broadcastCard);

    List<HomeMsg> queryByDisappearTimeRange(long beginTime, long endTime, String uid);

    List<HomeMsg> queryByPushTimeRange(long begin, long end, String uid);

    List<HomeMsg> queryByPushTimeRangeDesc(long begin, long end, String uid);

    List<HomeMsg> queryByUidAndReadStatus(long begin, String uid, int readStatus);

    int updateReadStatus(long msgPushTime, String msgId, int read);

    void update(HomeMsg broadcastCard);

    void updateStatusByType(int msgType, int msgSubType, String uid);
}
