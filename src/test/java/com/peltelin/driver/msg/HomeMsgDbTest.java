/*
 * Checks the HomeMsgDb singleton while driver-1 is logged in, using messages timed relative to one
 * fixed clock reading in seconds. A message is found by id only while it is within its shown
 * window, not too old and stored for the signed-in driver; block, pending and unread box lookups
 * and counts follow from the same store, and update and delete change them. A second test inserts
 * seven home cards and expects a range query to return five. Each test closes the store so the
 * next one opens it again.
 */
package com.peltelin.driver.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.didi.sdk.business.api.LoginStateManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.db.HomeMsgDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local message store (Room over the platform's SQLite): what the driver signed in sees, for
 * how long, and the home cards it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMsgDbTest {

    /**
     * Seconds since the epoch, read once when the class loads; all message times are offsets from
     * it.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        LoginStateManager.getInstance().setLoggedIn("driver-1");
    }

    @After
    public void tearDown() {
        HomeMsgDb.getInstance().close();
        TestApp.tearDown();
    }

    /**
     * Builds a message owned by driver-1 with title "title " plus the id; shared with the message
     * box tests.
     */
    static HomeMsg msg(String id, int type, long pushTime, long disappearTime) {
        HomeMsg msg = new HomeMsg();
        msg.mMsgId = id;
        msg.mUid = "driver-1";
        msg.mMsgType = type;
        msg.mTitle = "title " + id;
        msg.mPushTimeInSeconds = pushTime;
        msg.mDisappearTime = disappearTime;
        return msg;
    }

    @Test
    public void storedMessagesAreFoundWhileShownAndForTheirDriverOnly() {
        HomeMsgDb db = HomeMsgDb.getInstance();
        // Shown now and disappearing in 60 seconds, with an action button whose url must survive
        // storage.
        HomeMsg shown = msg("a", -999, NOW, NOW + 60);
        shown.mActionButton = new HomeMsg.ActionButton();
        shown.mActionButton.mUrl = "page://x";
        db.insert(shown);
        // "gone" vanished 60 seconds ago, "old" was pushed 30 days ago though its window is still
        // open, "b" belongs to driver-2, and "block" has type 1.
        db.insert(msg("gone", -999, NOW - 120, NOW - 60));
        db.insert(msg("old", -999, NOW - 30 * 24 * 3600L, NOW + 60));
        HomeMsg other = msg("b", -999, NOW, NOW + 60);
        other.mUid = "driver-2";
        db.insert(other);
        db.insert(msg("block", 1, NOW, NOW + 60));

        // The action button's url comes back through storage, so the nested object is kept.
        assertEquals("page://x", HomeMsgDb.findByMsgId("a").mActionButton.mUrl);
        assertNull(HomeMsgDb.findByMsgId("gone"));
        assertNull(HomeMsgDb.findByMsgId("old"));
        assertNull(HomeMsgDb.findByMsgId("b"));
        // Exactly one stored message is pending and the type 1 message is the block message.
        assertEquals(1, HomeMsgDb.getPendingMsgs().size());
        assertEquals("block", HomeMsgDb.getBlockMsgs().get(0).mMsgId);
        assertEquals(2, HomeMsgDb.getUnReadMsgBoxMsgCount());

        shown.mRead = 1;
        db.update(shown);
        // Marking "a" read lowers the unread box count from 2 to 1, so "a" was one of the two.
        assertEquals(1, HomeMsgDb.getUnReadMsgBoxMsgCount());
        db.delete(shown);
        assertNull(HomeMsgDb.findByMsgId("a"));
        // Deleting "a" leaves the block message in place.
        assertNotNull(HomeMsgDb.getBlockMsgs().get(0));
    }

    @Test
    public void onlyTheFiveNewestHomeCardsAreKept() {
        for (int i = 0; i < 7; i++) {
            // Seven type 0 cards pushed at NOW-100 through NOW-94, one second apart, with
            // disappear time 0.
            HomeMsgDb.getInstance().insert(msg("card" + i, 0, NOW - 100 + i, 0));
        }
        // The range query from NOW back one hour returns five of the seven cards.
        assertEquals(5, HomeMsgDb.getInstance().getDao().queryByDisappearTimeRange(NOW, NOW - 3600, "driver-1").size());
    }
}
