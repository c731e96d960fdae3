/*
 * Wraps the client's own EventListener.Factory: each call gets a StatListener around the listener
 * the original factory makes for it. The wrapper writes into the call's RequestStat at callStart,
 * at connectionAcquired and at the call's end. It forwards every event, including ones it does not
 * use, so the original listener still sees the full event stream. The interceptors share
 * RequestStat's map, which is how their records and these events meet in one log line.
 */
package com.didiglobal.rabbit.stat.listener;

import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.util.OkHttpCompat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The event listeners of a rabbit client: each starts its call's stat session, notes the
 * device's address on the connection and, on okhttp newer than 3.14.0, ends the session with the
 * call. Every event also goes to the listener of the client that rabbit was given.
 */
public final class StatListenerFactory implements EventListener.Factory {

    private final EventListener.Factory original;

    public StatListenerFactory(EventListener.Factory original) {
        this.original = original;
    }

    @Override
    public EventListener create(Call call) {
        // One listener per call, so the wrapper keeps no state across calls.
        return new StatListener(original.create(call));
    }

    private static final class StatListener extends EventListener {
        /**
         * The original factory's listener for this call; every override calls it.
         */
        private final EventListener d;

        StatListener(EventListener delegate) {
            this.d = delegate;
        }

        @Override
        public void callStart(Call call) {
            // The session starts before the delegate sees the event, so a stat exists for anything
            // the delegate records.
            RequestStat.startSession(call);
            d.callStart(call);
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // The local side of the socket, which is the device's address on this connection. A
            // reused connection gives the address it already had.
            RequestStat.of(call).getEnvironment().getNetworkInfo().localAddress = connection.socket().getLocalAddress();
            d.connectionAcquired(call, connection);
        }

        @Override
        public void callEnd(Call call) {
            // The delegate runs first, while the record is still in the map. Ending the session
            // then logs the record and removes it.
            d.callEnd(call);
            endSession(call);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            // A failure ends the session the same way, so a call is logged once whether it ends or
            // fails.
            d.callFailed(call, ioe);
            endSession(call);
        }

        private static void endSession(Call call) {
            // of creates an empty record if none exists. The record is ended only when callStart
            // gave it a session and okhttp is not legacy.
            RequestStat stat = RequestStat.of(call);
            if (stat.hasCallSession() && !OkHttpCompat.isLegacy()) {
                stat.getCallSession().end(call);
            }
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            // The remaining events are forwarded untouched.
            d.dnsStart(call, domainName);
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            d.dnsEnd(call, domainName, inetAddressList);
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            d.connectStart(call, inetSocketAddress, proxy);
        }

        @Override
        public void secureConnectStart(Call call) {
            d.secureConnectStart(call);
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            d.secureConnectEnd(call, handshake);
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            d.connectEnd(call, inetSocketAddress, proxy, protocol);
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            d.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            d.connectionReleased(call, connection);
        }

        @Override
        public void requestHeadersStart(Call call) {
            d.requestHeadersStart(call);
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            d.requestHeadersEnd(call, request);
        }

        @Override
        public void requestBodyStart(Call call) {
            d.requestBodyStart(call);
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            d.requestBodyEnd(call, byteCount);
        }

        @Override
        public void requestFailed(Call call, IOException ioe) {
            d.requestFailed(call, ioe);
        }

        @Override
        public void responseHeadersStart(Call call) {
            d.responseHeadersStart(call);
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            d.responseHeadersEnd(call, response);
        }

        @Override
        public void responseBodyStart(Call call) {
            d.responseBodyStart(call);
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            d.responseBodyEnd(call, byteCount);
        }

        @Override
        public void responseFailed(Call call, IOException ioe) {
            d.responseFailed(call, ioe);
        }
    }
}
