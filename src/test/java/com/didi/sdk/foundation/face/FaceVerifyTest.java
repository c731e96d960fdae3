/*
 * Every test runs against a MockWebServer at the root path, with the app in the foreground,
 * location granted and the driver signed in through both LoginStateManager and PassportManager.
 * The first test follows a face check from the server's reply to goOnline, through the verify
 * parameters DiFaceSdk holds open, to the record request sent after finishVerify. The second
 * starts a check directly through FaceService and finishes it with a token error. Each reply is
 * enqueued before the call that uses it, because MockWebServer answers requests in the order they
 * arrive.
 */
package com.didi.sdk.foundation.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.FaceService;
import com.didi.sdk.business.api.FaceServiceProvider;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.DiFaceSdk;
import com.didichuxing.diface.core.DiFaceResult;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The face check: the server's set-online answer asking for one starts the verification through
 * the registry's provider; the result the check comes to is recorded on the server and handed to
 * the caller, and a token error signs the driver out.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.startServer(server, "/");
        TestApp.startInForeground();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The logged-in value set here is the token the open verify parameters must carry, as
        // checked below.
        LoginStateManager.getInstance().setLoggedIn("driver-13800000000");
        PassportManager.signIn(app, "13800000000");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.stopServer(server);
        TestApp.tearDown();
    }


    @Test
    public void theServerAskingForAFaceCheckStartsItAndItsResultIsRecorded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":-1010,\"errmsg\":\"face check\","
                + "\"data\":{\"type\":5,\"other_data\":{\"biz_code\":80001,\"face_session\":\"s-1\"}}}"));
        // The reply enqueued above answers this set-online request, and TestApp.answered is given
        // the path that request must hit.
        DriverStateService.getInstance().goOnline();
        TestApp.answered(server, "/dSetOnlineStatus/index");

        // The biz code and session come from other_data in the reply, and the token from the login
        // state, so a mismatch here points at how the reply is parsed.
        DiFaceParam verify = DiFaceSdk.getOpenVerify();
        assertEquals(80001, verify.bizCode);
        assertEquals("s-1", verify.sessionId);
        assertEquals("driver-13800000000", verify.token);
        // The driver stays offline while the check is pending.
        assertFalse(DriverStateService.getInstance().isOnline());

        // The record request gets its own reply, enqueued before finishVerify sends it.
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        DiFaceSdk.finishVerify(new DiFaceResult.ResultCode(1, 0, "passed"));
        String record = TestApp.answered(server, "/dFaceRecord/index").getBody().readUtf8();
        // The record body is read as text: biz_code and session_id are the 80001 and s-1 from the
        // reply, and result_code is the first argument of the result, 1. Passing record as the
        // message prints the whole body if the check fails.
        assertTrue(record, record.contains("biz_code=80001") && record.contains("session_id=s-1")
                && record.contains("result_code=1"));
        // Once the check is finished, nothing is held open and getOpenVerify returns null.
        assertNull(DiFaceSdk.getOpenVerify());
    }

    @Test
    public void aTokenErrorReachesTheCallerAndSignsTheDriverOut() throws Exception {
        List<FaceServiceProvider.Result> results = new ArrayList<>();
        // A reply is ready for any request the check may send, so it never waits on the server.
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        FaceService.getInstance().showFaceVerify(new FaceServiceProvider.FaceVerifyParams.Builder()
                .bizCode(800002).session("s-2").build(), results::add);

        DiFaceSdk.finishVerify(DiFaceResult.ResultCode.USER_TOKEN_INVALIDATE);

        // The size is read right after finishVerify with no idling, so the result reaches the
        // caller before that call returns.
        assertEquals(1, results.size());
        assertEquals(DiFaceResult.ResultCode.USER_TOKEN_INVALIDATE.subCode, results.get(0).subCode);
        assertEquals("s-2", results.get(0).sessionId);
        // The token error clears both sign-in states, not only the one the check used.
        assertFalse(PassportManager.isLoggedIn());
        assertFalse(LoginStateManager.getInstance().isLoggedIn());
    }
}
