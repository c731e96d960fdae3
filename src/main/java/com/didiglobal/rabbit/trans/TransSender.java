/*
 * A single shared instance registers itself as the push channel's reply callback and sends each
 * request as a packed message under its request id. It then blocks the caller on a latch until
 * response counts it down or the timeout passes. Calls in flight sit in pending, while
 * notSupported and limitedUntil remember gateway refusals, which callers read through
 * isNotSupported and isLimited. The Result pairs the call's TransCall with the converted response,
 * which stays null after a timeout, a refusal or an unreadable reply.
 */
package com.didiglobal.rabbit.trans;

import android.os.SystemClock;

import com.didiglobal.rabbit.RabbitManager;
import com.didiglobal.rabbit.config.PushChannel;
import com.didiglobal.rabbit.interceptor.HeaderInterceptor2;
import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.stat.TransCall;
import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.trans.pb.TransHttpRsp;
import com.didiglobal.rabbit.util.RabbitLogger;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends HTTP requests over the push channel (Trans) and waits for their replies, matched by
 * request id. The Trans gateway answers 501 for a URL it does not carry and 429 while it is
 * overloaded; such a call gets no Trans reply and goes the ordinary way, and so do the URL from
 * then on and, for a minute, every call.
 */
public final class TransSender implements PushChannel.ResponseCallback {

    private static final String TAG = "TransSender";

    /** The push channel's business type of Trans requests and replies. */
    static final int BIZ_TYPE_TRANS = 0x2001;

    /**
     * How long one 429 keeps isLimited true.
     */
    private static final long LIMIT_MILLIS = 60_000L;

    private static final TransSender INSTANCE = new TransSender();

    private final Wire wire = new Wire();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /**
     * URLs without their query, so one 501 covers every query of that path.
     */
    private final Set<String> notSupported = ConcurrentHashMap.newKeySet();
    /**
     * Uptime in ms until which calls are limited; 0 means never set.
     */
    private volatile long limitedUntil;
    private PushChannel channel;

    private TransSender() {
    }

    public static TransSender getInstance() {
        return INSTANCE;
    }

    public boolean isNotSupported(String url) {
        return notSupported.contains(HttpConverter.stripQuery(url));
    }

    public boolean isLimited() {
        // A 429 at uptime 100000 ms, for example, makes calls limited until 160000 ms.
        return limitedUntil != 0 && SystemClock.uptimeMillis() < limitedUntil;
    }

    /** Sends the request and waits up to timeout ms; the result's response is null without a reply. */
    public Result sendRequest(Request request, RequestStat requestStat, int timeout) throws IOException, InterruptedException {
        PushChannel current = RabbitManager.INSTANCE.getConfig().getPushChannel();
        // Registers this sender when the configured channel changes, under the lock so that
        // concurrent senders register only once.
        synchronized (this) {
            if (channel != current) {
                current.setResponseCallback(this);
                channel = current;
            }
        }
        String requestId = request.header(HeaderInterceptor2.REQUEST_ID_HEADER);
        // The id is also the message topic that response uses to find the waiting call, so a
        // request without it could not be matched.
        if (requestId == null) {
            throw new IOException("no request id");
        }
        Pending call = new Pending(request);
        // Registered before sending, so a reply that arrives at once still finds its call.
        pending.put(requestId, call);
        try {
            int ret = current.send(BIZ_TYPE_TRANS, requestId.getBytes(StandardCharsets.UTF_8), 0,
                    HttpConverter.toReqPack(request).toByteArray(), true);
            if (ret != 0) {
                throw new IOException("push channel refused the request: " + ret);
            }
            // A timeout returns normally with no response, and the code records why.
            if (!call.done.await(timeout, TimeUnit.MILLISECONDS)) {
                requestStat.getTransCall().setCode(TransCall.TransDGCode.TransReqDGRCodeWaitTimeout);
            }
        } finally {
            // Removed whatever happens, so a late reply finds nothing and is dropped.
            pending.remove(requestId);
        }
        return new Result(requestStat.getTransCall(), call.response);
    }

    @Override
    public void response(int code, int bizType, byte[] topic, PushMsg pushMsg) {
        // Replies of other business types, and replies for ids no longer waiting, are ignored.
        Pending call = bizType == BIZ_TYPE_TRANS ? pending.get(new String(topic, StandardCharsets.UTF_8)) : null;
        if (call == null) {
            return;
        }
        if (code == 0 && pushMsg != null) {
            try {
                TransHttpRsp rsp = wire.parseFrom(pushMsg.data, TransHttpRsp.class);
                // A missing status counts as 0, so the reply is converted like any other reply
                // that is neither 501 nor 429.
                int sc = rsp.sc == null ? 0 : rsp.sc;
                if (sc == 501) {
                    notSupported.add(HttpConverter.stripQuery(call.request.url().toString()));
                } else if (sc == 429) {
                    limitedUntil = SystemClock.uptimeMillis() + LIMIT_MILLIS;
                } else {
                    call.response = HttpConverter.toResponse(call.request, rsp);
                }
            } catch (IOException e) {
                RabbitLogger.error(TAG, "bad Trans reply: " + e);
            }
        }
        // Counted down on every matched reply, failed or not, so the waiter wakes at once instead
        // of waiting out its timeout.
        call.done.countDown();
    }

    private static final class Pending {
        final Request request;
        final CountDownLatch done = new CountDownLatch(1);
        volatile Response response;

        Pending(Request request) {
            this.request = request;
        }
    }

    public static final class Result {
        public final TransCall transCall;
        public final Response response;

        Result(TransCall transCall, Response response) {
            this.transCall = transCall;
            this.response = response;
        }
    }
}
