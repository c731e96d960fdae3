/*
 * Decides for each request whether it is sent over the Trans channel or left to the normal OkHttp
 * chain. When the checks pass, it builds a private chain that ends in TransInterceptor and runs
 * the request through it. It then keeps the response only if isResponseFinal rejects none of its
 * conditions, and records the outcome on the request's TransCall. Any failure, whether building
 * the chain, running it, or an unusable response, falls back to proceeding on the original chain.
 * The reflected forWebSocket field is static, so every instance shares it.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.RabbitManager;
import com.didiglobal.rabbit.config.PushChannel;
import com.didiglobal.rabbit.config.RabbitConfig;
import com.didiglobal.rabbit.huc.UrlConnectionHook;
import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.stat.TransCall;
import com.didiglobal.rabbit.trans.TransSender;
import com.didiglobal.rabbit.util.OkHttpCompat;
import com.didiglobal.rabbit.util.RabbitLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DivideInterceptor implements Interceptor {

    private static final String TAG = "DivideInterceptor";

    private static final String LOG_PREFIX = "[Http2Socket-rabbit]";

    /**
     * Looked up from the class of the first call seen and reused after that. If the lookup throws
     * before the field is assigned, it stays null and the next request tries again.
     */
    static Field forWebSocketField;

    OkHttpClient client;
    List<Interceptor> networkInterceptors;


    /**
     * The client's own network interceptors come first, then the extra ones passed in. The
     * combined list is wrapped once and replayed in front of the Trans step on every allowed
     * request.
     */
    public DivideInterceptor(OkHttpClient client, List<Interceptor> networkInterceptors) {
        this.client = client;
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(client.networkInterceptors());
        interceptors.addAll(networkInterceptors);
        this.networkInterceptors = InterceptorWrapper.wrapAll(interceptors);
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Call call = chain.call();
        Request request = chain.request();
        String host = request.url().host() + request.url().encodedPath();
        RequestStat requestStat = RequestStat.from(chain);
        // Eligibility is recorded on the stat returned by RequestStat.of, while the outcome below
        // is set on the one from RequestStat.from.
        if (isTransAllowed(call, request, RequestStat.of(chain))) {
            RabbitLogger.info(TAG, LOG_PREFIX + " 命中Trans:" + host);

            List<Interceptor> newInterceptors = new ArrayList<>();
            // BridgeInterceptor goes first so that cookies and default headers are applied as on a
            // normal network path. TransInterceptor goes last and returns a response without
            // calling proceed, so this chain never reaches a connection step.
            Interceptor tmp = new okhttp3.internal.http.BridgeInterceptor(client.cookieJar());
            newInterceptors.add(tmp);
            newInterceptors.addAll(networkInterceptors);
            newInterceptors.add(new HeaderInterceptor2());
            newInterceptors.add(new RequestIdInterceptor());
            newInterceptors.add(new TransInterceptor());

            newInterceptors = InterceptorWrapper.wrapAll(newInterceptors);

            Interceptor.Chain newChain = null;
            try {
                newChain = OkHttpCompat.newInterceptorChain(call, newInterceptors, request, client);
            } catch (Throwable throwable) {
                reportError(requestStat.getTransCall(), throwable, TransCall.TransDGCode.TransReqDGRCodeCreateChainError);
            }
            // If building or running the chain fails, reportError only records it and response
            // stays null. isResponseFinal treats null as unusable, so the request drops to the
            // original chain.
            Response response = null;
            if (newChain != null) {
                try {
                    response = newChain.proceed(request);
                } catch (Throwable throwable) {
                    reportError(requestStat.getTransCall(), throwable, TransCall.TransDGCode.TransReqDGRCodeChainProceedError);
                }
            }
            // A false result is the success case: a non-null response with no sentinel or 3xx
            // code, on a call that is not canceled.
            if (!isResponseFinal(call, response, requestStat)) {
                RabbitLogger.info(TAG, LOG_PREFIX + " Trans成功了:" + host);
                requestStat.getTransCall().setState(TransCall.TransState.success_trans);
                return response;
            }
            // A failed Trans attempt is not surfaced to the caller; it falls through to the
            // original chain below.
            requestStat.getTransCall().setState(TransCall.TransState.failed_trans);

        } else {
            RabbitLogger.info(TAG, "未命中Trans:" + host);
            requestStat.getTransCall().setState(TransCall.TransState.without_trans);
        }
        RabbitLogger.info(TAG, LOG_PREFIX + " 开始走短链了:" + host);

        // Reached both when Trans was never attempted and when it failed, so the caller always
        // gets a response from the usual path in those cases.
        return chain.proceed(chain.request());
    }

    /**
     * WebSocket calls get their own code and skip computeTransCode entirely. If reading the field
     * fails, forWebSocket stays false and the call is checked like any other request.
     */
    private boolean isTransAllowed(Call call, Request request, final RequestStat requestStat) {

        boolean forWebSocket = false;
        TransCall.TransDGCode transCode;
        try {
            // forWebSocket 不是公开字段，只能通过反射读取
            if (forWebSocketField == null) {
                forWebSocketField = call.getClass().getDeclaredField("forWebSocket");
                forWebSocketField.setAccessible(true);
            }
            forWebSocket = (boolean) forWebSocketField.get(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!forWebSocket) {
            transCode = computeTransCode(request);
        } else {
            transCode = TransCall.TransDGCode.TransReqDGCodeFromWebSocket;
        }
        requestStat.getTransCall().setCode(transCode);
        String host = request.url().host() + request.url().encodedPath();

        RabbitLogger.info(TAG, LOG_PREFIX + "TransDGCode is "
                + transCode + ", forWebSocket is " + forWebSocket + ", url is " + host);

        // Only the OK code allows Trans; every other code means the normal chain.
        return transCode == TransCall.TransDGCode.TransReqDGRCodeOK;
    }

    /**
     * 判断当前请求是否满足特定条件，如果不满足就不能走Trans了
     */
    private TransCall.TransDGCode computeTransCode(Request request) {
        RabbitConfig config = RabbitManager.INSTANCE.getConfig();
        if (UrlConnectionHook.isFromHook(request)) {
            return TransCall.TransDGCode.TransReqDGCodeFromHookUrlConn;
        }

        // Only the hook check returns early. The other checks all run, and each failing one
        // overwrites the code, so the last failure wins. For example, a request that is
        // server-limited and also rejected by the filter ends as UseTransFalse.
        TransCall.TransDGCode transCode = TransCall.TransDGCode.TransReqDGRCodeOK;
        if (TransSender.getInstance().isNotSupported(request.url().toString())) {
            transCode = TransCall.TransDGCode.TransReqDGRCodeServerNotSupport;
        }
        if (TransSender.getInstance().isLimited()) {
            transCode = TransCall.TransDGCode.TransReqDGRCodeServerLimit;
        }
        if (config.getPushChannel() == PushChannel.EMPTY) {
            transCode = TransCall.TransDGCode.TransReqDGRCodePushNotInit;
        }
        if (!config.getPushChannel().isConnected()) {
            transCode = TransCall.TransDGCode.TransReqDGRCodePushNotConnected;
        }
        if (!config.getRequestFilter().accepts(request)) {
            transCode = TransCall.TransDGCode.TransReqDGRCodeUseTransFalse;
        }

        return transCode;
    }

    /**
     * Returns true when the Trans response must be discarded. Null or sentinel responses already
     * carry a code from TransInterceptor. A canceled call or a 300 to 399 status sets its own code
     * here; for example, a 302 is recorded as NeedRedirect.
     */
    private boolean isResponseFinal(Call call, Response response, RequestStat requestStat) {
        if (response == null || response.code() == TransInterceptor.CODE_NULL_RESPONSE ||
                response.code() == TransInterceptor.CODE_TIMEOUT) {
            return true;
        }

        if (call.isCanceled()) {
            requestStat.getTransCall().setCode(TransCall.TransDGCode.TransReqDGRCodeCallCanceled);
            return true;
        }

        if (response.code() >= 300 && response.code() <= 399) {
            requestStat.getTransCall().setCode(TransCall.TransDGCode.TransReqDGRCodeNeedRedirect);
            return true;
        }
        return false;
    }

    /**
     * A null throwable is ignored entirely. A null transCall still gets the stack trace and log
     * line, but no code or throwable is stored.
     */
    void reportError(final TransCall transCall, Throwable throwable, TransCall.TransDGCode transDGCode) {
        if (throwable == null) {
            return;
        }
        throwable.printStackTrace();
        RabbitLogger.error(TAG, LOG_PREFIX + " Trans异常被catch:" + throwable.getMessage());
        if (transCall == null) {
            return;
        }
        transCall.setCode(transDGCode);
        transCall.setThrowable(throwable);
    }

}
