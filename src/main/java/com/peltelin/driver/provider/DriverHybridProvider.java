/*
 * Answers hybrid (web page) bridge calls by handing each one to a native module, an authentication
 * check, a device-info collector or a local broadcast exchange. Every result reaches the page
 * through the CallbackFunction as a JSONObject. The interrupt flow has two halves.
 * commonInterruptResultCallback stores the order id and a NetCallback in instance fields,
 * registers resultReceiver and broadcasts a request. Later, notifyRunResult broadcasts the
 * outcome, and the receiver turns it into a response for the page. Only one interrupt can be
 * pending at a time, because a new request overwrites the stored id and callback.
 */
package com.peltelin.driver.provider;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.greatwall.business.GreatWallModule;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.safety.god.fusion.SafetyGodModule;
import com.didi.sdk.business.api.AuthenticationChecker;
import com.didi.sdk.business.api.BusinessContext;
import com.didi.sdk.business.api.PushTokenManager;
import com.didi.sdk.foundation.hybrid.HybridProvider;
import com.didi.sdk.foundation.hybrid.view.HybridContainer;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.WSGHybridModule;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.util.DeviceUtil;
import com.peltelin.driver.util.StringUtil;
import com.peltelin.driver.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@ServiceProvider(value = HybridProvider.class)
public class DriverHybridProvider implements HybridProvider {

    /**
     * The only interrupt type that startInterruptCallback acts on; any other type stores its state
     * but registers and sends nothing.
     */
    public static final int TYPE_VERIFY = 1;
    /**
     * The request action is this prefix plus the type, so type 1 gives
     * "action_common_interrupt_result_callback_1".
     */
    public static final String ACTION_RESULT_CALLBACK_PREFIX = "action_common_interrupt_result_callback_";

    /**
     * The outcome action; notifyRunResult sends it and resultReceiver listens for it.
     */
    private static final String ACTION_RUN_SUCCESS = "action_common_interrupt_callback_run_success";
    private static final String EXTRA_IS_SUCCESS = "is_success";
    private static final String EXTRA_DATA_RUN_INFO = "data_run_info";

    interface NetCallback {
        void onSuccess(String oid, BaseNetResponse response, String msg);

        void onFailure(String oid, BaseNetResponse response, String msg);

        void onCancel(String oid, BaseNetResponse response, String msg);
    }

    /**
     * The state for the one pending interrupt, set in startInterruptCallback and read when the
     * outcome broadcast arrives.
     */
    private String pendingOid;
    private NetCallback callback;

    /**
     * The receiver is one shared instance. It unregisters itself after any broadcast it gets, so
     * it answers at most one outcome per registration.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case ACTION_RUN_SUCCESS:
                    if (callback != null) {
                        BaseNetResponse response;
                        // On success a new response is built with errno 0 and the localized
                        // "verify access" text, so the page's handler shows that text as a toast.
                        if (intent.getBooleanExtra(EXTRA_IS_SUCCESS, false)) {
                            response = new BaseNetResponse();
                            response.errno = 0;
                            response.errmsg = AppContext.getApplication().getResources().getString(R.string.msg_verify_access);
                        } else {
                            // On failure the serialized response is used as sent. If
                            // notifyRunResult got null there is no extra, so the value is null and
                            // sendResult omits "data".
                            response = (BaseNetResponse) intent.getSerializableExtra(EXTRA_DATA_RUN_INFO);
                            // A failure report that still carries errno 0 has its message cleared,
                            // so no toast is shown for it.
                            if (response != null && response.errno == 0) {
                                response.errmsg = null;
                            }
                        }
                        callback.onSuccess(pendingOid, response, null);
                    }
                    break;
            }
            // Runs after the switch, so the receiver is also removed when an unexpected action
            // arrives.
            LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(this);
        }
    };

    @Override
    public void openCardOcr(HybridContainer container, JSONObject param, CallbackFunction callback) {
        getModule(container, SafetyGodModule.class).openCardOcr(param, callback);
    }

    @Override
    public void openCardOcr7(HybridContainer container, JSONObject param, CallbackFunction callback) {
        getModule(container, SafetyGodModule.class).openCardOcr2(param, callback);
    }

    @Override
    public void openCameraRecord(HybridContainer container, JSONObject param, CallbackFunction callback) {
        getModule(container, GreatWallModule.class).brick(param, callback);
    }

    /**
     * Sends three theme colors to the page, with the color resources read as strings. Start uses
     * the light primary color, while main and end both use the primary color.
     */
    @Override
    public void skinColorTheme(HybridContainer container, JSONObject param, CallbackFunction callback){
        Map<String, Object> map = new HashMap<>();
        map.put("main_color", DriverApplication.getInstance().getResources().getString(R.color.primary_color));
        map.put("main_start_color", DriverApplication.getInstance().getResources().getString(R.color.primary_color_light));
        map.put("main_end_color", DriverApplication.getInstance().getResources().getString(R.color.primary_color));
        callback.onCallBack(new JSONObject(map));
    }

    /**
     * Reports the order-limit authentication check as {"result":1} when it passes and {"result":0}
     * when it fails; detectDriverCert follows the same pattern for the driver certificate.
     */
    @Override
    public void detectOrderLimit(HybridContainer container, final CallbackFunction callback) {
        BusinessContext businessContext = BusinessContext.getInstance();
        businessContext.checkAuthentication(businessContext.getOrderLimitCheck().getType(), new AuthenticationChecker.Callback() {

            // The map is created once per callback object, so each check call writes into its own
            // map.
            final HashMap<String, Object> mResultData = new HashMap<>();

            @Override
            public void onPass(AuthenticationChecker.AuthenticationInfo info) {
                mResultData.put("result", 1);
                callback.onCallBack(new JSONObject(mResultData));
            }

            @Override
            public void onFail(AuthenticationChecker.AuthenticationInfo info) {
                mResultData.put("result", 0);
                callback.onCallBack(new JSONObject(mResultData));
            }
        });
    }

    @Override
    public void detectDriverCert(HybridContainer container, JSONObject param, final CallbackFunction callback) {
        BusinessContext businessContext = BusinessContext.getInstance();
        businessContext.checkAuthentication(businessContext.getDriverCertCheck().getType(), new AuthenticationChecker.Callback() {

            final HashMap<String, Object> mResultData = new HashMap<>();

            @Override
            public void onPass(AuthenticationChecker.AuthenticationInfo info) {
                mResultData.put("result", 1);
                callback.onCallBack(new JSONObject(mResultData));
            }

            @Override
            public void onFail(AuthenticationChecker.AuthenticationInfo info) {
                mResultData.put("result", 0);
                callback.onCallBack(new JSONObject(mResultData));
            }
        });
    }

    @Override
    public void collectWifiInfo(HybridContainer container, JSONObject param, CallbackFunction callback) {
        getModule(container, WSGHybridModule.class).collect(param, callback);
    }

    /**
     * The URL is optional. If "url" is missing, getString throws, the exception is caught and an
     * empty string is used. When the activity is unavailable the page never gets a callback.
     */
    @Override
    public void getDeviceInfo(HybridContainer container, JSONObject param, CallbackFunction callback) {
        Activity activity = container.getActivity();
        if (!ActivityUtils.isUnavailable(activity)) {
            String url = "";
            if (param != null) {
                try {
                    url = param.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
            }
            final String deviceUrl = url;
            // Collection runs on a background thread, so collectDeviceInfo also invokes the page
            // callback from that thread.
            ThreadUtils.runInBackground(() -> collectDeviceInfo(activity, deviceUrl, callback));
        }
    }

    /**
     * Gathers the network, device and environment values into one JSON object. The url is used
     * only to look up the "wsgenv" value.
     */
    private static void collectDeviceInfo(Activity activity, String url, CallbackFunction callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("wifiname", DeviceUtil.getWifiName(activity));
        map.put("wifimac", DeviceUtil.getWifiMac(activity));
        map.put("ip", DeviceUtil.getIp(activity));
        map.put("deviceId", DeviceUtil.getDeviceId(activity));
        map.put("imei", SystemUtil.getIMEI());
        map.put("wsgenv", PushTokenManager.getInstance().getWsgEnv(url));
        callback.onCallBack(new JSONObject(map));
    }

    /**
     * When "type" is present, the page's reply is delayed until the outcome broadcast arrives and
     * is then sent through sendResult. When it is absent, only the oid is sent back at once. A
     * null param gets no reply at all.
     */
    @Override
    public void commonInterruptResultCallback(HybridContainer container, JSONObject param, CallbackFunction callback) {
        if (param != null) {
            String oid = param.optString("oid");
            String msg = param.optString("verifyCode");
            if (param.has("type")) {
                int type = param.optInt("type");
                startInterruptCallback(type, oid, msg, new NetCallback() {
                    @Override
                    public void onSuccess(String oid, BaseNetResponse response, String msg) {
                        // An error message on the response is toasted before the result is sent,
                        // so the user sees it even if the page is gone.
                        if (response != null && !StringUtil.isEmpty(response.errmsg)) {
                            ToastUtil.show(response.errmsg);
                        }
                        sendResult(container, oid, response, callback);
                    }

                    @Override
                    public void onFailure(String oid, BaseNetResponse response, String msg) {

                    }

                    @Override
                    public void onCancel(String oid, BaseNetResponse response, String msg) {

                    }
                });
            } else {
                sendResult(container, oid, null, callback);
            }

        }
    }

    /**
     * Builds the reply. "oid" is included only when it is non-empty and "data" only when a
     * response exists, so a call with neither sends {}. The callback is skipped when the activity
     * is unavailable.
     */
    private void sendResult(HybridContainer container, String oid, BaseNetResponse response, CallbackFunction callback) {
        Map<String, Object> map = new HashMap<>();
        if (!StringUtil.isEmpty(oid)) {
            map.put("oid", oid);
        }
        if (response != null) {
            // The response is passed through the helper, and the String.valueOf of what it returns
            // is stored as "data".
            map.put("data", String.valueOf(com.didi.aoe.eightyonekchpgg.eightyoneyxfbdwiad.eightyoneqkkoiyv(response)));
        }
        if (!ActivityUtils.isUnavailable(container.getActivity())) {
            callback.onCallBack(new JSONObject(map));
        }
    }

    /**
     * Asks the container's WebView for the exported module when one is attached and falls back to
     * the container otherwise; the result is an unchecked cast to the requested class.
     */
    protected final <T extends BaseHybridModule> T getModule(HybridContainer container, Class<T> moduleClazz) {
        if (container.getWebView() != null) {
            return (T) container.getWebView().getExportModule(moduleClazz);
        }
        return (T) container.getExportModule(moduleClazz);
    }


    /**
     * The id and callback are stored before the switch, so they replace any earlier pending
     * request even when the type is not handled.
     */
    private void startInterruptCallback(int type, String oid, String msg, NetCallback callback) {
        pendingOid = oid;
        this.callback = callback;
        switch (type) {
            case TYPE_VERIFY:
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_RUN_SUCCESS);
                // The receiver is registered before the request is broadcast, so an outcome sent
                // in direct response is not missed.
                LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(resultReceiver, intentFilter);
                Intent resultIntent = new Intent(ACTION_RESULT_CALLBACK_PREFIX + type);
                resultIntent.putExtra("params_scene", type);
                resultIntent.putExtra("params_oid", oid);
                resultIntent.putExtra("params_msg", msg);
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(resultIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 跑单结果接口
     */
    public static void notifyRunResult(boolean isSuccess, BaseNetResponse response) {
        // The response is added only when non-null; the receiver then reads a missing extra as
        // null.
        Intent runSuccessIntent = new Intent(ACTION_RUN_SUCCESS);
        if (response != null) {
            runSuccessIntent.putExtra(EXTRA_DATA_RUN_INFO, response);
        }
        runSuccessIntent.putExtra(EXTRA_IS_SUCCESS, isSuccess);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(runSuccessIntent);
    }

    public interface OperationCallback {
        /**
         * @param scene 触发的场景
         * @param oid   触发的订单号
         * @param msg   触发场景的业务自定义
         */
        void onResult(int scene, String oid, String msg);

    }

}
