/*
 * Static bridge between the hybrid engine and a single message listener. initModule registers
 * SafetyGodModule under "OneSDKModule", and the two-argument overload also stores the
 * ClientAppInfo that getClientAppInfo asserts on. Messages reach the stored listener only once one
 * is set: JSON text is parsed first, and plain text is forwarded only when non-empty.
 */
package com.didi.safety.shannon.eightyoneqkkoiyv;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.FusionEngine;
import com.didi.safety.god.ClientAppInfo;
import com.didi.safety.god.ResultListener;
import com.didi.safety.god.fusion.SafetyGodModule;
import com.didichuxing.dfbasesdk.utils.AssertUtils;
import com.didichuxing.dfbasesdk.utils.BaseSdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionBridge {

    private static ClientAppInfo appInfoProvider;

    /**
     * 初始化Module，并以名称 "OneSDKModule" 注册 {@link SafetyGodModule}。
     * @param context 未使用
     */
    @Deprecated
    public static void initModule(Context context){
        BaseSdkInitializer.init();
        FusionEngine.registerModule("OneSDKModule", SafetyGodModule.class);
    }

    public static void initModule(Context context, ClientAppInfo clientAppInfo){
        initModule(context);
        // Only this overload sets the provider, so isInitialized stays false after the deprecated
        // one-argument call alone.
        appInfoProvider = clientAppInfo;
    }

    public static boolean isInitialized(){
        return appInfoProvider != null;
    }

    public static String getClientAppInfo(){
        AssertUtils.assertTrue(isInitialized(), "clientAppInfo==null!!!");
        return appInfoProvider.getInfoString();
    }

    private static ResultListener messageCallback;
    public static void setMessageCallback(ResultListener messageCallback) {
        // Each call replaces the previous listener, and passing null turns dispatch off.
        FusionBridge.messageCallback = messageCallback;
    }

    public static void dispatchJsonMessage(String jsonMessage) {
        if(messageCallback==null){
            return;
        }
        JSONObject jsonObject = null;
        try{
            if(!TextUtils.isEmpty(jsonMessage)){
                jsonObject = new JSONObject(jsonMessage);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener still gets called with null when the message is empty or fails to parse, so
        // onJsonMessage must handle null.
        messageCallback.onJsonMessage(jsonObject);
    }

    public static void dispatchMessage(String message) {
        if(messageCallback==null){
            return;
        }
        if(TextUtils.isEmpty(message)){
            return;
        }
        messageCallback.onMessage(message);
    }
}
