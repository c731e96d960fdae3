/*
 * Converts between OkHttp requests and responses and the ReqPack and TransHttpRsp messages.
 * toReqPack serializes an outgoing request's URL, method, headers and body. toResponse rebuilds an
 * OkHttp Response for the original request from a returned TransHttpRsp. Headers travel as "Name:
 * value" strings in both directions. stripQuery is a standalone helper that drops the query part
 * of a URL string.
 */
package com.didiglobal.rabbit.trans;

import com.didiglobal.rabbit.trans.pb.ReqPack;
import com.didiglobal.rabbit.trans.pb.TransHttpRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;

public class HttpConverter {
    public static ReqPack toReqPack(Request request) throws IOException {
        ReqPack.Builder builder = new ReqPack.Builder();
        builder.url(request.url().toString())
                .method(request.method())
                .header(headersToList(request.headers()));
        // Bodyless requests such as GET leave the body field unset; otherwise the whole body is
        // copied into memory through an okio Buffer.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            builder.body(buffer.readByteString());
        }
        return builder.build();
    }

    public static Response toResponse(Request request, TransHttpRsp response) {
        Response.Builder builder = new Response.Builder();
        builder.protocol(Protocol.HTTP_1_1);
        builder.request(request);
        builder.code(response.sc.intValue());
        builder.message("走了Trans");

        // Both the header list and the body are required; if either is missing, the caller gets
        // null instead of a Response.
        if (response.header != null && response.body != null) {
            Headers.Builder hb = new Headers.Builder();
            for (String h : response.header) {
                hb.add(h);
            }
            Headers headers = hb.build();
            builder.headers(headers);
            Buffer buffer = new Buffer().write(response.body.toByteArray());
            String contentType = headers.get("Content-Type");
            String contentLength = headers.get("Content-Length");
            // A missing or non-numeric Content-Length becomes -1, which OkHttp treats as an
            // unknown length.
            long length = parseContentLength(contentLength);
            builder.body(new RealResponseBody(contentType, length, buffer));

            return builder.build();
        }

        return null;
    }

    private static List<String> headersToList(Headers header) {
        List<String> list = new ArrayList<>();
        if (header != null) {
            for (int i = 0; i < header.size(); i++) {
                list.add(header.name(i) + ": " + header.value(i));
            }
        }
        return list;
    }

    private static long parseContentLength(String contentLength) {
        if (contentLength == null) {
            return -1;
        }
        try {
            return Long.parseLong(contentLength);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String stripQuery(String src) {
        int index = src.indexOf('?');
        if (index >= 0) {
            return src.substring(0, index);
        }
        return src;
    }
}
