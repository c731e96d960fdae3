/*
 * Static entry point for a verification flow. init registers a hybrid bridge module and stores app
 * info in static fields. The two start methods pack a config into JSON, register a result callback
 * on the EventTracker singleton and launch PermissionActivity. Results can also be pushed back
 * through the dispatch methods to a single static ResultListener. getAppInfo needs the
 * two-argument init to have run first.
 */
package com.didi.safety.god.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.bridge.JsCallback;
import com.didi.safety.god.ClientAppInfo;
import com.didi.safety.god.ResultListener;
import com.didi.safety.god.fusion.SafetyGodModule;
import com.didi.safety.god.permission.PermissionActivity;
import com.didi.safety.shannon.api.verify.VerifyCallback;
import com.didi.safety.shannon.api.verify.VerifyResult;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.dfbasesdk.utils.DebugUtils;
import com.didichuxing.dfbasesdk.utils.SdkInitUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSdk {

    /**
     * Set only by the two-argument init. Both isInitialized and getAppInfo depend on it being
     * non-null.
     */
    private static ClientAppInfo clientAppInfo;

    private static String clientKey;
    /**
     * Only one listener is held, so each set replaces the last. While it is null, both dispatch
     * methods return without doing anything.
     */
    private static ResultListener resultListener;
    @Deprecated
    public static void init(Context context) {

        // This overload leaves clientAppInfo unset, so isInitialized stays false if it is the only
        // init called.
        AppContextHolder.init(context);
        SdkInitUtils.init();

        // Registered under the name "SafetyGodModule" so the hybrid layer can reach the module by
        // that name.
        FusionEngine.registerModule("SafetyGodModule", SafetyGodModule.class);
    }

    public static void init(Context context, ClientAppInfo clientAppInfo) {
        // A null clientAppInfo here still runs the base init but leaves isInitialized false.
        init(context);
        GodSdk.clientAppInfo = clientAppInfo;
    }

    public static void setClientKey(String clientKey) {
        GodSdk.clientKey = clientKey;
    }

    public static String getClientKey() {
        return clientKey;
    }

    /**
     * 发起核身
     * @param config 核身配置
     * @param callback 结果回调函数
     */
    public static void startVerification(Config config, final ResultCallback callback){

        // Each call replaces whatever JsCallback the EventTracker singleton held, so only the
        // latest caller's callback is reached.
        EventTracker.getInstance().setJsCallback(new JsCallback() {
            @Override
            public void onCall(Object... args) {
                // With a null callback the reply is dropped and no VerifyResult is built.
                if (callback != null) {
                    VerifyResult result = new VerifyResult();

                    // Only a JSONObject first argument fills the result; anything else delivers an
                    // empty VerifyResult. For example, {"code":0,"message":"ok"} gives code 0 and
                    // message "ok", while {"message":"x"} leaves code at its default.
                    if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                        try {
                            JSONObject json = ((JSONObject)args[0]);
                            result.setRawData(json);

                            if (json.has("code")) {
                                result.setCode(json.optInt("code"));
                            }

                            if (json.has("message")) {
                                result.setMessage(json.optString("message"));
                            }

                        } catch (Throwable t) {
                            // Any failure while filling the result is swallowed, and the partly
                            // filled result is still delivered.
                            t.printStackTrace();
                        }
                    }
                    callback.onResult(result);
                }
            }
        });

        JSONObject json = new JSONObject();
        // If a put fails, the remaining keys are skipped but the activity is still launched with
        // the partial JSON.
        try {
            json.put("keeperId", config.getKeeperId());
            json.put("bizCode",  config.getBizCode());
            json.put("token" ,   config.getToken());
            // cardArray is stored as a plain string, not parsed into a JSON array.
            json.put("cardArray", config.getCardArray());
            json.put("debug",     config.isDebug());
            json.put("debugEnv",   config.getDebugEnv());
            json.put("cameraPermissionInstructions", config.getCameraPermissionInstructions());//摄像头权限说明
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The application context comes from AppContextHolder, so init must have run before this
        // call.
        PermissionActivity.launch(AppContextHolder.getAppContext(), json);
    }

    public static boolean isInitialized() {
        return clientAppInfo != null;
    }

    /**
     * @return 当前app信息
     */
    public static String getAppInfo() {
        // Fails the state check when only the one-argument init or no init has run.
        CheckUtils.checkState(isInitialized(), "clientAppInfo==null!!!");
        return clientAppInfo.getInfo();
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * 接收操作结果
     */
    public static void dispatchResultString(String jsonString) {
        if (resultListener == null) {
            return;
        }
        // A null or empty string never reaches the listener.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        resultListener.onStringResult(jsonString);
    }

    public static void dispatchResultJson(String jsonString) {
        if (resultListener == null) {
            return;
        }
        // A null, empty or unparsable string reaches onJsonResult as null, so the listener must
        // accept null.
        JSONObject obj = null;
        try {
            if (!TextUtils.isEmpty(jsonString))
                obj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultListener.onJsonResult(obj);
    }

    public interface ResultCallback {

        void onResult(VerifyResult result);

    }

    /**
     * 核身
     * @param config 核身配置
     * @param callback 核身结果回调
     */
    public static void startVerificationWithConfig(Context context, VerifyConfig config, final VerifyCallback callback){
        // In debug builds a null argument throws; otherwise the method returns silently and the
        // callback is never called.
        if(context == null){
            if(DebugUtils.isDebug()){
                throw new NullPointerException(" context should not be null");
            }
            return;
        }
        if(config == null){
            if(DebugUtils.isDebug()){
                throw new NullPointerException(" config should not be null");
            }
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("keeperId", config.getKeeperId());
            json.put("bizCode",  config.getBizCode());
            json.put("token" ,   config.getToken());
            json.put("cardArray", config.getCardArray());
            json.put("debug",     config.isDebug());
            json.put("debugEnv",   config.getDebugEnv());
            // 是否需要启动录屏
            json.put("enableScreenRecord", config.isEnableScreenRecord());
            json.put("cameraPermissionInstructions", config.getCameraPermissionInstructions());//摄像头权限说明
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置回调
        EventTracker.getInstance().setVerifyCallback(callback);

        // The callback is stored before the launch so it is already in place when the flow reports
        // back. Unlike startVerification, this uses the caller's context.
        PermissionActivity.launchForVerification(context,json);
    }

    /**
     * There are no public setters, so fields are filled only through Builder. Unset fields stay
     * null, false or 0.
     */
    public static class Config{
        private boolean debug;
        private String debugEnv;
        private int bizCode;
        private String token;
        private String keeperId;
        private String cardArray;
        private String cameraPermissionInstructions;

        public boolean isDebug() {
            return debug;
        }

        public String getDebugEnv() {
            return debugEnv;
        }


        public int getBizCode() {
            return bizCode;
        }

        public String getToken() {
            return token;
        }

        public String getKeeperId() {
            return keeperId;
        }

        public String getCardArray() {
            return cardArray;
        }


        public String getCameraPermissionInstructions() {
            return cameraPermissionInstructions;
        }
    }

    public static class Builder{
        /**
         * One Config instance is owned by the builder, and build returns that same instance.
         * Setters called after build therefore change the config already returned.
         */
        private Config config = new Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv;
            return this;
        }

        public Builder setBizCode(int bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setToken(String token) {
            this.config.token = token;
            return this;
        }

        public Builder setKeeperId(String keeperId) {
            this.config.keeperId = keeperId;
            return this;
        }

        public Builder setCardArray(String cardArray) {
            this.config.cardArray = cardArray;
            return this;
        }

        /**
         * 设置摄像头权限说明
         */
        public Builder setCameraPermissionInstructions(String cameraPermissionInstructions){
            this.config.cameraPermissionInstructions = cameraPermissionInstructions;
            return this;
        }

        public Config build(){
            return config;
        }


    }
}
