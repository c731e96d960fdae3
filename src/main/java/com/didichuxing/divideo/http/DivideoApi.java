/*
 * Declares the video gateway calls as an RpcService interface that DivideoApiHolder builds against
 * the base URL from DivideoUrls. It covers fetching an init config, uploading an image together
 * with a video file, and requesting upload and batched download URLs. Each call carries an extra
 * JSON string, decodes its reply with Gson into a NewBaseResult, and delivers it to a main-thread
 * callback. No interceptors are declared here.
 */
package com.didichuxing.divideo.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.MultipartSerializer;
import com.didichuxing.dfbasesdk.http.RpcCallback;
import com.didichuxing.divideo.http.data.InitConfig;
import com.didichuxing.divideo.http.data.UploadPathResult;
import com.didichuxing.divideo.http.data.ViewUploadResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Named;
import com.didichuxing.foundation.rpc.annotation.ParameterMap;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * getUploadUrl takes a free-form params map through ParameterMap with an empty name, alongside the
 * named extraJsonObj. getDownloadUrls sends a namespace with an array of keys and gets back a raw
 * HashMap, so its entries arrive untyped.
 */
public interface DivideoApi extends RpcService {

    /**
     * This is the only multipart call: the image and video travel as form parts, and unlike the
     * other three methods it declares no retry.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = MultipartSerializer.class)
    @Path(value = "/risk_god_video_upload")
    @ContentType(value = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    void uploadVideo(
            @Named(value = "img") final MultipartSerializer.ImagePart image,
            @Named(value = "video") final File video,
            @Named(value = "extraJsonObj") String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<ViewUploadResult>, ViewUploadResult> callback);

    /**
     * Takes only the extra string, and declares a retry value of 2 like the two URL lookups below.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/risk_god_video_init_config")
    @Retry(value = 2)
    @ContentType(value = "application/json")
    void getInitConfig(
            @Named(value = "extraJsonObj") final String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<InitConfig>, InitConfig> callback);

    /**
     * for video upload.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/risk_god_video_getUploadAndGetUrl")
    @Retry(value = 2)
    @ContentType(value = "application/json")
    void getUploadUrl(
            @ParameterMap(value = "") final Map<String, Object> params,
            @Named(value = "extraJsonObj") String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<UploadPathResult>, UploadPathResult> callback);

    /**
     * for video download.
     */
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/risk_doorbolt_getDownloadUrlBatch")
    @Retry(value = 2)
    @ContentType(value = "application/json")
    void getDownloadUrls(
            @Named(value = "ns") final String ns,
            @Named(value = "keys") final String[] keys,
            @Named(value = "extraJsonObj") String extra,
            @TargetThread(value = ThreadType.MAIN) RpcCallback<NewBaseResult<HashMap>, HashMap> callback);

}
