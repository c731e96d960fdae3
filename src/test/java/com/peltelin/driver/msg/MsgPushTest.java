/*
 * Drives the home message push path under Robolectric. Each test wraps a payload in a PushMsg and
 * hands it to TPushManager as an app push request. It then reads what HomeMsgDb or a local
 * broadcast shows. setUp signs a driver in before any push because the stored rows are checked
 * against that driver's uid. tearDown logs out and closes HomeMsgDb. Delivery is retried in a loop
 * because the first pushes can arrive before the push centre has its listeners.
 */
package com.peltelin.driver.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.foundation.protobuf.UnifyReq;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.db.HomeMsgDb;
import com.peltelin.driver.msg.model.PaidHomeMsg;
import com.peltelin.driver.order_serving.OrderInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * A home message that the push server sends (DMC 90000) is stored for the signed-in driver;
 * a payment message tells the pages that an order is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPushTest {


    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // TestApp.idle() runs the work the sign-in queued before any push is sent.
        TestApp.idle();
    }

    @After
    public void tearDown() {
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        // HomeMsgDb is closed only after logout's queued work has been idled away.
        HomeMsgDb.getInstance().close();
        TestApp.tearDown();
    }


    /** Pushes a DMC message until it is stored (the push centre loads its listeners in the background). */
    private HomeMsg pushUntilStored(String msgId, String body) throws InterruptedException {
        // The msgId passed here is also the key the retry loop searches for, so callers use the
        // same id inside the JSON body.
        byte[] unify = new UnifyReq.Builder().id(90000).msg_id(msgId).msg_body(body).build().toByteArray();
        return pushUntilStored(msgId, PushMessageType.kPushMessageTypeUnifyReq, unify);
    }

    private HomeMsg pushUntilStored(String msgId, PushMessageType type, byte[] payload) throws InterruptedException {
        // The payload bytes travel inside a PushMsg whose type field picks the handler, and the
        // whole PushMsg is delivered as an app push request.
        byte[] msg = new PushMsg.Builder().type(type.getValue()).payload(ByteString.of(payload)).build().toByteArray();
        // Up to 50 tries with a 20 ms sleep, so about one second plus idle time before null is
        // returned. A message meant never to be stored, as in the disappear test, always spends
        // all 50 tries.
        for (int i = 0; i < 50; i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            // Idling after each receive lets the handler's queued work write the row before it is
            // looked up.
            TestApp.idle();
            HomeMsg stored = HomeMsgDb.findByMsgId(msgId);
            if (stored != null) {
                return stored;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPushedMessageIsStoredForTheSignedInDriver() throws Exception {
        // The body's title ends up in mTitle, while the uid comes from the signed-in phone number
        // rather than from the body.
        HomeMsg stored = pushUntilStored("m1", "{\"msg_id\":\"m1\",\"msg_type\":-999,\"title\":\"Fees\",\"text\":\"New fees from Monday\"}");

        assertNotNull(stored);
        assertEquals("Fees", stored.mTitle);
        assertEquals("driver-13800000000", stored.mUid);
        // The freshly stored message is the only unread one in the message box, so the count is
        // exactly 1.
        assertEquals(1, HomeMsgDb.getUnReadMsgBoxMsgCount());
    }

    @Test
    public void aMarketingMessagePushedOnItsOwnPayloadTypeIsStoredInTheMessageBox() throws Exception {
        // The same kind of JSON is sent raw, with no UnifyReq wrapper, under the marketing payload
        // type, and it lands in the same table with the same uid.
        HomeMsg stored = pushUntilStored("mk1", PushMessageType.kPushMessageTypeDriverMarketingMsgReq,
                "{\"msg_id\":\"mk1\",\"msg_type\":-999,\"title\":\"Bonus week\"}".getBytes());

        assertNotNull(stored);
        assertEquals("Bonus week", stored.mTitle);
        assertEquals("driver-13800000000", stored.mUid);
        assertEquals(1, HomeMsgDb.getUnReadMsgBoxMsgCount());
    }

    @Test
    public void aMessageWithADisappearStrategyUpdatesTheOneItNamesAndIsNotStored() throws Exception {
        // m1 is stored first with could_cancel 1, so the later strategy has a row to act on.
        assertNotNull(pushUntilStored("m1", "{\"msg_id\":\"m1\",\"msg_type\":2,\"could_cancel\":1}"));

        // m2 is never stored, so this call runs all 50 tries and returns null; its effect is read
        // from m1 instead.
        pushUntilStored("m2", "{\"msg_id\":\"m2\",\"msg_type\":2,\"disappear_strategy\":"
                + "{\"disappear_msg_id\":\"m1\",\"disappear_type\":2}}");

        assertNull(HomeMsgDb.findByMsgId("m2"));
        // disappear_type 2 rewrote m1's could_cancel from 1 to 2 instead of deleting the row.
        assertEquals(2, HomeMsgDb.findByMsgId("m1").mCouldCancel);

        // disappear type 1 deletes the message it names, though that one is of another type
        pushUntilStored("m3", "{\"msg_id\":\"m3\",\"msg_type\":3,\"disappear_strategy\":"
                + "{\"disappear_msg_id\":\"m1\",\"disappear_type\":1}}");

        assertNull(HomeMsgDb.findByMsgId("m1"));
    }

    @Test
    public void aPaymentMessageTellsThePagesOnceAnOrderIsPaid() throws Exception {
        // LocalBroadcastManager hands intents to receivers on the main looper, so nothing is
        // collected here until that looper is idled.
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("ACTION_GET_PAYMENT"));
        String body = "{\"oid\":\"o1\",\"pay_status\":2}";

        // Trace: the first and second parses find o1 not held, and each broadcasts. updateOrder
        // then holds o1, so the third parse broadcasts and the fourth, a repeat for a held order,
        // is dropped, giving 3.
        assertEquals("o1", PaidHomeMsg.parse(body).mOid);
        PaidHomeMsg.parse(body);
        OrderInfoProvider.updateOrder("o1", "{}");
        PaidHomeMsg.parse(body);
        PaidHomeMsg.parse(body);
        OrderInfoProvider.updateOrder("o1", "");
        // The looper is idled only after every parse, so the count covers all broadcasts sent
        // above.
        shadowOf(Looper.getMainLooper()).idle();

        // An unknown order is told each time; a held order's repeat is dropped.
        assertEquals(3, told.size());
        // The first intent carries pay_status 2 from the body and the text the test expects for
        // that status.
        assertEquals(2, told.get(0).getIntExtra("params_pay_status", 0));
        assertEquals("Paid", told.get(0).getStringExtra("params_pay_type_txt"));
    }
}
