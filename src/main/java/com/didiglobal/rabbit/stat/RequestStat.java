/*
 * Keeps one RequestStat per okhttp call in a static weak map, created lazily by of(call) and its
 * chain-based aliases, so interceptors, event listeners and HttpDnsHelper all write to the same
 * record. The nested holders group what each part records: transfer path, local address, DNS
 * result and request id. startSession gives the call a CallSession when a rabbit client starts it,
 * and the session's end removes the record from the map and logs its toString.
 */
package com.didiglobal.rabbit.stat;

import com.didiglobal.rabbit.util.RabbitLogger;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * What rabbit records about one call, kept per call from the first interceptor or event that
 * asks for it. A call of a rabbit client has a session: it starts with the call and, when it
 * ends, writes the record to the log and forgets it.
 */
public final class RequestStat {

    private static final String TAG = "RequestStat";

    /**
     * Weak keys let an unended call's record go once the call itself is unreachable. All access
     * goes through the map's lock.
     */
    private static final Map<Call, RequestStat> STATS = Collections.synchronizedMap(new WeakHashMap<>());

    public Request request;

    /**
     * Written by StatTracker: start uptimes and summed costs, keyed by interceptor class name.
     */
    final Map<String, Long> interceptStarts = new ConcurrentHashMap<>();
    final Map<String, Long> interceptCosts = new ConcurrentHashMap<>();

    private final TransCall transCall = new TransCall();
    private final Environment environment = new Environment();
    private final DnsStat dnsStat = new DnsStat();
    private final RequestInfo requestInfo = new RequestInfo();
    private CallSession callSession;
    private String url;
    private long startTime;
    private int statusCode;

    /** The stat of the chain's call, made when the call has none yet. */
    public static RequestStat obtain(Interceptor.Chain chain) {
        return of(chain.call());
    }

    /**
     * Same as obtain; of(chain) is another alias.
     */
    public static RequestStat from(Interceptor.Chain chain) {
        return obtain(chain);
    }

    public static RequestStat of(Interceptor.Chain chain) {
        return obtain(chain);
    }

    /** The stat of the chain's call, or null when nothing has asked for one. */
    public static RequestStat get(Interceptor.Chain chain) {
        return STATS.get(chain.call());
    }

    public static RequestStat of(Call call) {
        // Lookup and insert run under the map's own lock, so two threads asking at once get the
        // same instance.
        synchronized (STATS) {
            RequestStat stat = STATS.get(call);
            if (stat == null) {
                stat = new RequestStat();
                STATS.put(call, stat);
            }
            return stat;
        }
    }

    /** Starts the session of a call that a rabbit client runs. */
    public static void startSession(Call call) {
        // A second start replaces the session, and the new one comes with a fresh ended flag.
        of(call).callSession = new CallSession();
    }

    public TransCall getTransCall() {
        return transCall;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public DnsStat getDnsStat() {
        return dnsStat;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public boolean hasCallSession() {
        return callSession != null;
    }

    public CallSession getCallSession() {
        return callSession;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Uses the request's method and URL when a request is set, and the url from setUrl
        // otherwise. The line ends with each interceptor class's summed cost in milliseconds.
        return (request == null ? url : request.method() + " " + request.url()) + " status=" + statusCode
                + " rid=" + requestInfo.requestId + " start=" + startTime + " trans=" + transCall
                + " dns=" + dnsStat.host + "@" + dnsStat.address + (dnsStat.httpDns ? "(httpdns)" : "") + " local=" + environment.networkInfo.localAddress
                + " interceptors=" + interceptCosts;
    }

    public static final class Environment {
        private final NetworkInfo networkInfo = new NetworkInfo();

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }
    }

    public static final class NetworkInfo {
        /** The device's address on the call's connection. */
        public volatile InetAddress localAddress;
    }

    public static final class DnsStat {
        volatile String host;
        volatile InetAddress address;
        volatile boolean httpDns;

        public boolean isHttpDns() {
            return httpDns;
        }
    }

    public static final class RequestInfo {
        private volatile String requestId;

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }

    public static final class CallSession {
        private boolean ended;

        /** Writes the call's record to the log once and forgets it. */
        public synchronized void end(Call call) {
            // Later calls return at once, so a call reported as both ending and failing logs only
            // once.
            if (ended) {
                return;
            }
            ended = true;
            // Once removed, a later of(call) for the same call starts a new, empty record.
            RequestStat stat = STATS.remove(call);
            if (stat != null) {
                RabbitLogger.info(TAG, String.valueOf(stat));
            }
        }
    }
}
