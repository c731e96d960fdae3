/*
 * Collects the caller's headers and any written body. On connect it builds an okhttp request, runs
 * it synchronously on rabbit's client and keeps the response. Every read of status, headers or
 * streams first calls connect, which does nothing once a response exists.
 */
package com.didiglobal.rabbit.huc;

import com.didiglobal.rabbit.RabbitManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;
import okio.Buffer;

/**
 * A java.net URL connection that rabbit took over: it sends its request on rabbit's client when
 * the caller first reads the reply, the request tagged so rabbit knows where it came from.
 */
public final class UrlConnectionHook extends HttpURLConnection {

    /**
     * Bytes written through getOutputStream, which connect sends as the body.
     */
    private final Buffer body = new Buffer();
    private Response response;

    UrlConnectionHook(URL url) {
        super(url);
    }

    /** Whether the request came from a URL connection rabbit took over. */
    public static boolean isFromHook(Request request) {
        return request.tag(UrlConnectionHook.class) != null;
    }

    @Override
    public void connect() throws IOException {
        if (response != null) {
            return;
        }
        // The tag carries this connection, so interceptors can spot hooked requests through
        // isFromHook.
        Request.Builder builder = new Request.Builder().url(url.toString()).tag(UrlConnectionHook.class, this);
        // Every value of every header is copied, so a repeated header name stays repeated.
        for (Map.Entry<String, java.util.List<String>> header : getRequestProperties().entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        String type = getRequestProperty("Content-Type");
        // A body goes out when the method needs one or bytes were written: a POST with nothing
        // written sends an empty body, and a GET with nothing written sends none. Reading the
        // buffer empties it.
        RequestBody requestBody = HttpMethod.requiresRequestBody(method) || body.size() > 0
                ? RequestBody.create(type == null ? null : MediaType.parse(type), body.readByteString()) : null;
        // Blocks the calling thread until the server answers. A failure throws IOException and
        // leaves response null, so a later call tries again.
        response = RabbitManager.INSTANCE.getClient().newCall(builder.method(method, requestBody).build()).execute();
        connected = true;
        responseCode = response.code();
        responseMessage = response.message();
    }

    @Override
    public OutputStream getOutputStream() {
        if ("GET".equals(method)) {
            // as java.net does: writing a body makes a GET a POST
            method = "POST";
        }
        return body.outputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        // As java.net does, status 400 and above throws here, and the body is read through
        // getErrorStream instead.
        if (responseCode >= HTTP_BAD_REQUEST) {
            throw new IOException("HTTP " + responseCode + " " + url);
        }
        return response.body().byteStream();
    }

    @Override
    public InputStream getErrorStream() {
        return response != null && responseCode >= HTTP_BAD_REQUEST ? response.body().byteStream() : null;
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();
        return responseCode;
    }

    @Override
    public String getHeaderField(String name) {
        try {
            connect();
        } catch (IOException e) {
            // A failed connection gives no headers instead of an exception.
            return null;
        }
        return response.header(name);
    }

    @Override
    public void disconnect() {
        // Closes the response, which frees its connection; nothing happens if no request was sent.
        if (response != null) {
            response.close();
        }
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
