/*
 * Turns a NetRequest into an OkHttp request, enqueues it on the client that RabbitManager
 * provides, and routes the outcome through CommonRequestCallback to the caller's NetCallback. The
 * callback's declared type argument, found by reflection, picks the parsing: String gets the raw
 * body, and any other type goes through Gson. Failures are BaseNetResponse objects built here,
 * with errno set to the HTTP status or one of the negative local codes. The returned Call is the
 * handle that cancel takes.
 */
package com.didi.sdk.foundation.net;

import com.didi.sdk.foundation.net.biz.CommonRequestCallback;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.didiglobal.rabbit.RabbitManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the app's requests to its server and hands the parsed reply to the caller's callback on
 * the main thread. The server's address is one setting, the system property
 * {@value #SERVER_URL_PROPERTY}; unset, it is a server on this machine.
 */
public final class NetClient {

    public static final String SERVER_URL_PROPERTY = "driver.server.url";
    private static final String LOCAL_SERVER_URL = "http://127.0.0.1:8080/";

    /** errno of a request that got no reply (no connection, timeout). */
    public static final int ERRNO_NETWORK = -1;
    /** errno of a reply that is not the JSON the callback expects. */
    public static final int ERRNO_BAD_RESPONSE = -2;

    private static final NetClient INSTANCE = new NetClient();

    private final OkHttpClient client = RabbitManager.INSTANCE.getClient();
    private final Gson gson = new Gson();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the request without waiting. A reply with HTTP status other than 2xx, a body that is
     * not the callback's type or no reply at all go to onFailure; any parsed reply, errno 0 or
     * not, goes to onSuccess (callers read errno themselves) unless the server says the
     * driver's ticket expired.
     */
    public <T> Object sendRequest(NetRequest request, NetCallback<T> callback) {
        // Built first, so a bad host or path throws from this call instead of reaching the
        // callback.
        Request httpRequest = toHttpRequest(request);
        final CommonRequestCallback holder = new CommonRequestCallback(httpRequest.url().toString(), callback);
        // A request lacking login is never sent. The holder gets the ticket-expired errno at once,
        // and the caller gets null, which cancel ignores.
        if (request.lacksLogin()) {
            holder.onError(error(CommonRequestCallback.ERRNO_TICKET_EXPIRED, "not signed in"));
            return null;
        }
        final Type type = responseType(callback);
        Call httpCall = client.newCall(httpRequest);
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends silently, as cancel promises.
                if (call.isCanceled()) {
                    return;
                }
                holder.onError(error(ERRNO_NETWORK, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // The HTTP status becomes errno: a 404 reports errno 404 with "HTTP 404 "
                        // and the status message. Such codes are positive, so they never collide
                        // with the negative local codes.
                        holder.onError(error(response.code(), "HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    String text = body.string();
                    // A String callback gets the body untouched; otherwise Gson parses it. An
                    // empty body parses to null, which is reported as a bad reply.
                    Object data = type == String.class ? text : gson.fromJson(text, type);
                    if (data == null) {
                        holder.onError(error(ERRNO_BAD_RESPONSE, "empty reply"));
                    } else {
                        holder.onResponse(data);
                    }
                } catch (IOException | JsonParseException e) {
                    // Cancelling while the body is read raises an IOException here, and this check
                    // keeps that out of the callback too.
                    if (call.isCanceled()) {
                        return;
                    }
                    holder.onError(error(ERRNO_BAD_RESPONSE, e.toString()));
                }
            }
        });
        return httpCall;
    }

    private static Request toHttpRequest(NetRequest request) {
        // The request's own host wins, then the system property, then the local server.
        String host = request.getHost() != null ? request.getHost() : System.getProperty(SERVER_URL_PROPERTY, LOCAL_SERVER_URL);
        HttpUrl url = HttpUrl.get(host).resolve(request.getPath());
        if (url == null) {
            throw new IllegalArgumentException("bad path: " + request.getPath());
        }
        // POST sends the params as a form body; any other type puts them in the query.
        if (request.getRequestType() == NetRequestType.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
                form.add(param.getKey(), valueOf(param.getValue()));
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            query.addQueryParameter(param.getKey(), valueOf(param.getValue()));
        }
        return new Request.Builder().url(query.build()).build();
    }

    private static String valueOf(Object value) {
        // A null param is sent as an empty value, so a null city_id goes out as city_id=.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The T of the NetCallback&lt;T&gt; that the callback's class declares (or of the callback
     * base it extends, such as NetRequestCallbackAdapter&lt;T&gt;); a raw callback gets a BaseNetResponse.
     */
    private static Type responseType(Object callback) {
        // Walks from the callback's class up through its superclasses, checking each level's
        // interfaces and then its generic superclass. For new NetCallback<String>(){} the first
        // interface already gives String. For a class extending a base declared with a concrete
        // type, its generic superclass gives that type.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass()) {
            Type[] supers = c.getGenericInterfaces();
            Type[] all = new Type[supers.length + 1];
            System.arraycopy(supers, 0, all, 0, supers.length);
            all[supers.length] = c.getGenericSuperclass();
            for (Type t : all) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type arg = p.getActualTypeArguments()[0];
                    // Only the first type argument of a NetCallback type counts. A type variable,
                    // such as the T of a generic base, is skipped and the walk goes on upward.
                    if (NetCallback.class.isAssignableFrom((Class<?>) p.getRawType()) && !(arg instanceof java.lang.reflect.TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        // A null callback ends here too.
        return BaseNetResponse.class;
    }

    private static BaseNetResponse error(int errno, String errmsg) {
        BaseNetResponse response = new BaseNetResponse();
        response.errno = errno;
        response.errmsg = errmsg;
        return response;
    }

    /**
     * Cancels a request that {@link #sendRequest} sent; its callback is not called.
     */
    public void cancel(Object request) {
        if (request instanceof Call) {
            ((Call) request).cancel();
        }
    }

    /**
     * sendRequest under the name some modules use; a callback of String gets the reply's text.
     */
    public Object execute(NetRequest request, NetRequestCallback<?> callback) {
        return sendRequest(request, callback);
    }

    /**
     * The address of the named server of the app: they all are the one setting's server.
     */
    public static String getHost(String server) {
        return System.getProperty(SERVER_URL_PROPERTY, LOCAL_SERVER_URL);
    }
}
