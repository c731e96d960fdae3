/*
 * Declares the remote calls behind the mask check as an RpcService interface, which GauzeApiHolder
 * turns into a live client against the base URL from GauzeUrls. verify sends a session id, token,
 * best image and extra string as multipart form data, while guide sends session id, token, SDK
 * version, data and extra as JSON. Both decode replies with Gson into NewBaseResult wrappers and
 * deliver them to a callback marked for the main thread.
 */
package com.didichuxing.diface.gauze.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultipartSerializer;
import com.didichuxing.dfbasesdk.http.RpcCallback;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.gauze.http.data.GauzeCompareResult;
import com.didichuxing.diface.gauze.http.data.GauzeGuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Named;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * The interceptors are declared on the interface itself, so they cover both calls below, not just
 * one method.
 */
@Interception(value = {BizAccessInterceptor.class, SignerRpcInterceptor.class})
public interface GauzeApi extends RpcService {

    // The multipart serializer and the multipart content type must stay paired: changing one
    // without the other would send a body the header misdescribes.
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = MultipartSerializer.class)
    @Path(value = "/dd_mask_verify")
    @Retry(value = 2)
    @ContentType(value = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    void verify(
            @Named(value = "sessionId") final String sessionId,
            @Named(value = "token") final String token,
            @Named(value = "bestImg") MultipartSerializer.ImagePart bestImg,
            @Named(value = "extra") String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<GauzeCompareResult>, GauzeCompareResult> callback);

    // Same retry declaration and main-thread callback as verify, but the body is JSON, so every
    // argument here is a plain string.
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/dd_mask_guide")
    @Retry(value = 2)
    @ContentType(value = "application/json")
    void guide(
            @Named(value = "sessionId") final String sessionId,
            @Named(value = "token") final String token,
            @Named(value = "sdkVersion") final String sdkVersion,
            @Named(value = "data") final String data,
            @Named(value = "extra") final String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<GauzeGuideResult>, GauzeGuideResult> callback);
}
