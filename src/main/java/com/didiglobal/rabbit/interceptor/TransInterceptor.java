/*
 * Serves as the last interceptor of the private Trans chain. It hands the request to TransSender
 * with a fixed timeout and returns its response without calling proceed. When the send throws,
 * times out or yields nothing, it returns a synthetic body-less response carrying one of two
 * sentinel codes. DivideInterceptor checks those codes to fall back to the normal chain.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.stat.TransCall;
import com.didiglobal.rabbit.trans.TransSender;
import com.didiglobal.rabbit.util.RabbitLogger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TransInterceptor implements Interceptor {
    private static final String TAG = "TransInterceptor";

    private static final String LOG_PREFIX = "[Http2Socket-rabbit]";

    /**
     * Passed to TransSender and recorded on the TransCall for every request; it is not
     * configurable per call.
     */
    public static final int TIMEOUT_MS = 10000;

    //判断空response了
    public static final int CODE_NULL_RESPONSE = 888888;
    // 超时的响应码
    public static final int CODE_TIMEOUT = 666666;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();
        RequestStat requestStat = RequestStat.from(chain);
        // Never calls chain.proceed, so nothing after this interceptor runs.
        return sendTrans(request, requestStat, TIMEOUT_MS);
    }


    private Response sendTrans(Request request, RequestStat requestStat, int timeout) {
        requestStat.getTransCall().setTimeout(timeout);
        TransSender.Result transRequest = null;
        try {
            // A throw leaves transRequest null, which ends in the null-response path below with
            // SendRequestError already set as the code.
            transRequest = TransSender.getInstance().sendRequest(request, requestStat, timeout);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RabbitLogger.info(TAG, LOG_PREFIX + " Trans sendRequest 失败了:" + throwable.getMessage());
            requestStat.getTransCall().setThrowable(throwable);
            requestStat.getTransCall().setCode(TransCall.TransDGCode.TransReqDGRCodeSendRequestError);
        }
        Response response = null;
        if (transRequest != null) {
            // A wait timeout is turned into the CODE_TIMEOUT sentinel even if a response object
            // came back with it.
            if (transRequest.transCall.getCode() == TransCall.TransDGCode.TransReqDGRCodeWaitTimeout) {
                response = errorResponse(request, CODE_TIMEOUT, "Trans超时了。。。");
            } else {
                response = transRequest.response;
            }
        }
        // Covers both a failed send and a result whose response is null. Either way the caller
        // receives a response, never null.
        if (response == null) {
            RabbitLogger.info(TAG, LOG_PREFIX + " response is null !!!!!");
            response = errorResponse(request, CODE_NULL_RESPONSE, "TransSender.sendRequest()为null，请确认是否按照标准接入文档接入网络库！！");
        }
        String host = request.url().host() + request.url().encodedPath();
        RabbitLogger.info(TAG, LOG_PREFIX + host + " response is " + response);
        return response;
    }


    /**
     * Builds a body-less HTTP/1.1 response with the given code and message.
     */
    static Response errorResponse(Request request, int code, String msg) {
        // OkHttp's builder requires a request, a protocol, a non-null message and a non-negative
        // code; all are set here, so build does not throw for these inputs.
        return new Response.Builder()
                .request(request)
                .code(code)
                .body(new NoContentResponseBody(MediaType.parse("application/json"), 0))
                .protocol(Protocol.HTTP_1_1)
                .message(msg)
                .build();
    }


    /**
     * A response body that reports a zero content-length without reading a byte of data.
     */
    static final class NoContentResponseBody extends ResponseBody {
        /**
         * The content type and length are only reported; they are not checked against the data.
         */
        private final MediaType contentType;
        private final long contentLength;

        NoContentResponseBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public BufferedSource source() {
            // A fresh empty Buffer on each call, so reading the body returns end of input straight
            // away.
            return new Buffer();
        }
    }
}
