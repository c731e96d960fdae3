/*
 * Sends a passenger cancel as a CommonMsgReq with recommond_type 13, wrapped in a PushMsg. For the
 * order in service, the app starts TripEndActivity; for another order, it only shows a toast.
 * setUp signs in and clears started activities and toasts, so the only ones left to find are those
 * the push causes. tearDown logs out and clears the current order id so it does not carry into the
 * next test.
 */
package com.peltelin.driver.order_serving.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.foundation.protobuf.CommonMsgReq;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.protobuf.PushMessageType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.tpush.manager.TPushManager;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.tripend.view.TripEndActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okio.ByteString;

/**
 * A passenger's cancel (common push 13) opens the trip-end page's cancel scene for the driver's
 * current order, and only tells the driver when the order is not one the driver holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerCancelPushTest {


    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        DriverServiceProvider.getInstance().showLoginPage(false);
        PassportManager.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        TestApp.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        PassportManager.logout(RuntimeEnvironment.getApplication());
        TestApp.idle();
        OrderServingService.getInstance().getCurrentOrder().setOrderId(null);
        TestApp.tearDown();
    }


    /** Pushes the cancel until the app has acted on it (the push centre loads its listeners in the background). */
    private Intent pushCancel(String json, boolean held) throws InterruptedException {
        byte[] common = new CommonMsgReq.Builder().recommond_type(13).recommond_msg(json).build().toByteArray();
        byte[] msg = new PushMsg.Builder().type(PushMessageType.kPushMessageTypeCommonMsgReq.getValue())
                .payload(ByteString.of(common)).build().toByteArray();
        // Each try consumes the next started activity. When held is true the loop waits for an
        // activity, otherwise for a toast, and it returns the intent seen on that try, which the
        // not-held test expects to be null.
        for (int i = 0; i < 50; i++) {
            TPushManager.getInstance().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), msg);
            TestApp.idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (held ? started != null : ShadowToast.getLatestToast() != null) {
                return started;
            }
            Thread.sleep(20);
        }
        // After 50 tries 20 ms apart with neither sign, null is returned and the caller's
        // assertions fail.
        return null;
    }

    @Test
    public void theCurrentOrdersCancelOpensTheCancelPage() throws Exception {
        // the order taken is the one in service (its page is opened)
        OrderServingService.getInstance().getNavigator().open("o-9", false, null);
        // Opening o-9 starts its serving page; that start is cleared so the next started activity
        // can only come from the cancel.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Intent started = pushCancel("{\"oid\":\"o-9\",\"text\":\"The passenger cancelled\"}", true);

        // The cancel scene is passed as params_scene 3, with the order id in params_oid.
        assertEquals(TripEndActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o-9", started.getStringExtra("params_oid"));
        assertEquals(3, started.getIntExtra("params_scene", 0));
        // After the cancel, OrderInfoProvider holds no info for o-9.
        assertNull(OrderInfoProvider.getOrder("o-9"));
    }

    @Test
    public void aCancelOfAnOrderNotHeldIsOnlyToldToTheDriver() throws Exception {
        // o-10 was never opened, so it is not the current order. The push's text is shown as a
        // toast and no page starts.
        Intent started = pushCancel("{\"oid\":\"o-10\",\"text\":\"An earlier order was cancelled\"}", false);

        assertNull(started);
        assertEquals("An earlier order was cancelled", ShadowToast.getTextOfLatestToast());
    }
}
