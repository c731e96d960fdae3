/*
 * Connects the host app to the map SDKs. init() installs permission dialog texts and a login
 * listener that passes user credentials to MapSettingManager. setOneKeyReportListener() gives the
 * one-key report SDK the current user, order and activity until that activity is destroyed. The
 * remaining helpers send broadcasts through BroadcastHelper for arrival, map bubble and map push
 * events. currentActivityKey records which activity owns the installed report listener, and the
 * arrival flags live in ArrivalStateStore.
 */
package com.didi.sdk.foundation.map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

import com.didi.commoninterfacelib.permission.PermissionDescriptionManager;
import com.didi.commoninterfacelib.permission.PermissionDescriptionProvider;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DeviceInfoService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.foundation.push.didi.listener.AbstractPushListener;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.keyreport.history.ReportHistoryLauncher;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.tools.utils.StringUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.map.maprouter.sdk.base.OneKeyReportListener;
import com.didichuxing.map.maprouter.sdk.base.OneKeyReportManager;
import com.squareup.wire.Wire;

public class MapHelper {

    public static final String ACTION_ARRIVAL_START_POSITION_BEFORE_200
            = "action_arrival_start_position_before_200";

    public static final String ACTION_ARRIVAL_DESTINATION_BEFORE_200
            = "action_arrival_destination_before_200";

    private static final String LOG_PREFIX = "MapHelper -> ";
    /**
     * Class name plus hashCode of the activity that last installed the report listener, and null
     * once that listener is removed. It lets an older activity's removal leave a newer activity's
     * listener in place.
     */
    private static String currentActivityKey;

    interface MapLifecycleObserver extends LifecycleEventObserver {

    }

    /**
     * Registers the login listener, which then configures the map SDK each time the state changes
     * to logged in. Permission texts are resolved later from the given application context.
     */
    public static void init(Application application) {
        setPermissionDescriptions(application);
        // 登录回调
        LoginManager.getInstance().addLoginStateListener(
                    loginStateListener);
    }

    /**
     * Configures the map SDK with the auth token only on a change to logged in. A change to logged
     * out does nothing here.
     */
    private static LoginStateSource.LoginStateListener loginStateListener =
            new LoginStateSource.LoginStateListener() {
                @Override
                public void onLoginStateChanged(boolean isLogin) {
                    if (isLogin) {
                        LoginManager userInfo =
                                LoginManager.getInstance();
                        configureMapSdk(userInfo.getUserId(),
                                userInfo.getPhone(),
                                userInfo.getAuthToken());
                    }
                }
            };


    /**
     * Reads getToken rather than the listener's getAuthToken. It skips configuration unless phone,
     * token and user id are all non-empty, so a user with an id but no phone stays unconfigured.
     */
    public static void syncMapSettings() {
        LoginManager userInfo =
                LoginManager.getInstance();
        String phone = userInfo.getPhone();
        String token = userInfo.getToken();
        String userId = userInfo.getUserId();
        if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(userId)) {
            configureMapSdk(userId, phone, token);
        }
    }

    /**
     * Sets the user fields together with the channel id from MapConstants, the fixed value 101 and
     * the app version. It then calls sync() on the same manager, obtained from the provider's
     * context.
     */
    public static void configureMapSdk(String userId, String phone, String token) {
        MapSettingManager setting =
                MapSettingManager.getInstance(
                        ContextProviderService.getInstance().getContext());
        setting.setParams(userId,
                MapConstants.CHANNEL_ID,
                phone,
                token,
                101,
                AppConfigProvider.getInstance().getAppVersion());
        setting.sync();
    }

    /**
     * Replaces any earlier report listener with one bound to this activity and records the
     * activity's key, so only this activity's destruction removes it. Each getter queries
     * OrderServingService when it is called, so the values follow the order being served at that
     * moment rather than at registration.
     */
    public static void setOneKeyReportListener(final Activity activity) {
        currentActivityKey = activity.getClass().getName() + activity.hashCode();
        activity.getApplicationContext();

        OneKeyReportListener oneKeyReportListener = new OneKeyReportListener() {

            @Override
            public FixInfo getFixInfo() {
                LogService.getInstance().info(
                        LOG_PREFIX + "BaseOnOnekeyReportListener -> getFixInfo");
                // A null status means no order is being served, and the channel code then falls
                // back to ServiceKeys.CHANNEL_CODE.
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                // Combines user, device and app fields with business fields, using fixed scene id,
                // role type and platform values and the report key.
                return
                        //公共参数
                        new FixInfo.Builder().setAppVersion(
                                        AppConfigProvider.getInstance().getAppVersion())
                                .setSceneId("-1")
                                .setDeviceId(DeviceInfoService.getInstance().getDeviceId())
                                .setUserName(LoginManager.getInstance().getUserName())
                                .setPhone(
                                        LoginManager.getInstance().getPhone())
                                .setUserId(LoginManager.getInstance().getUserId())
                                .setRoleType("1")
                                //业务参数
                                .setPlatform("2")
                                .setChannelCode(String.valueOf(servingStatus == null ?
                                        MapConstants.ServiceKeys.CHANNEL_CODE : servingStatus.getChannelCode()))
                                .setCityId(
                                        LocationManager.getInstance().getCityId())
                                .setAccessKey(MapConstants.ServiceKeys.REPORT_KEY)
                                .build();
            }

            @Override
            public String getCityId() {
                return LocationManager.getInstance().getCityId();
            }

            @Override
            public String getOrderId() {
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                // This and the other order getters return an empty string, or 0 for the status,
                // when no order is being served.
                return servingStatus == null ? "" : servingStatus.getOrderId();
            }

            @Override
            public int getOrderStatus() {
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                return servingStatus == null ? 0 : servingStatus.getStatus();
            }

            @Override
            public String getPassengerId() {
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                return servingStatus == null ? "" : servingStatus.getPassengerId();
            }

            @Override
            public String getStartName() {
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                return servingStatus == null ? ""
                        : servingStatus.getStartPoint().name;
            }

            @Override
            public String getEndName() {
                ServingStatus servingStatus =
                        OrderServingService.getInstance().getServingInfo().getStatus();
                return servingStatus == null ? ""
                        : servingStatus.getEndPoint().name;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        LogService.getInstance().info(
                LOG_PREFIX + "setOneKeyReportListener: " + oneKeyReportListener);
        OneKeyReportManager.setReportListener(oneKeyReportListener);
        // Only a FragmentActivity gets automatic removal on destroy. For any other activity,
        // removeOneKeyReportListener must be called by the caller.
        bindLifecycleListener(activity);
    }

    /**
     * Clears the listener only if this activity installed the current one. For example, if A
     * registers, then B registers, then A is destroyed, A's key no longer matches and B keeps its
     * listener.
     */
    public static void removeOneKeyReportListener(Activity activity) {
        final String key = activity.getClass().getName() + activity.hashCode();
        if (key.equals(currentActivityKey)) {
            LogService.getInstance().debug(LOG_PREFIX + "removeOneKeyReportListener.");
            OneKeyReportManager.setReportListener(null);
            currentActivityKey = null;
        }
    }

    public static void reportHistory(String key) {
        ReportHistoryLauncher.launch(
                new ReportHistoryParameter(ContextProviderService.getInstance().getContext(),
                        key));
    }

    private static void bindLifecycleListener(final Activity activity) {
        if (activity != null && activity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;

            fragmentActivity.getLifecycle()
                    .addObserver(new MapLifecycleObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner owner,
                                                   Lifecycle.Event event) {
                            // On destroy, removes the report listener if this activity still owns
                            // it, then unregisters this observer so the removal runs once.
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                removeOneKeyReportListener(activity);
                                fragmentActivity.getLifecycle().removeObserver(this);
                            }
                        }
                    });
        }
    }

    /**
     * Broadcasts at most once until resetArrivalFlags is called. The flag is set after sending, so
     * later calls return early.
     */
    public static void reportArrivalStartPosition() {
        boolean arrived = ArrivalStateStore.getInstance().isStartReported();
        if (arrived) {
            return;
        }

        BroadcastHelper.sendBroadcast(ACTION_ARRIVAL_START_POSITION_BEFORE_200);
        ArrivalStateStore.getInstance().setStartReported(true);
    }

    /**
     * Follows the same once-only rule as the start position but keeps its own flag, so the two
     * arrivals are tracked separately.
     */
    public static void reportArrivalDestination() {
        boolean arrived = ArrivalStateStore.getInstance().isDestinationReported();
        if (arrived) {
            return;
        }

        BroadcastHelper.sendBroadcast(ACTION_ARRIVAL_DESTINATION_BEFORE_200);
        ArrivalStateStore.getInstance().setDestinationReported(true);
    }

    /**
     * Clears both flags so the next calls to both report methods broadcast again.
     */
    public static void resetArrivalFlags() {
        ArrivalStateStore.getInstance().setStartReported(false);
        ArrivalStateStore.getInstance().setDestinationReported(false);
    }


    // ======= 地图气泡 ========

    public static final String ACTION_SHOW_MAP_BUBBLE = "action_show_map_bubble";

    public static final String BUBBLE_MSG = "bubble_msg";
    public static final String BUBBLE_URL = "bubble_url";

    /**
     * Sends nothing when msg is null or empty. linkUrl may be null and is still put as the
     * BUBBLE_URL extra, which receivers read back with getBubbleMsg and getBubbleUrl.
     */
    public static void showMapBubble(String msg, String linkUrl) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        BroadcastHelper.sendBroadcast(ACTION_SHOW_MAP_BUBBLE, intent -> {
            intent.putExtra(BUBBLE_MSG, msg);
            intent.putExtra(BUBBLE_URL, linkUrl);
            return intent;
        });
    }

    /**
     * Returns null when the intent has no such extra, and the same holds for getBubbleUrl.
     */
    public static String getBubbleMsg(Intent intent) {
        return intent.getStringExtra(BUBBLE_MSG);
    }

    public static String getBubbleUrl(Intent intent) {
        return intent.getStringExtra(BUBBLE_URL);
    }

    /**
     * Each text is looked up from the context whenever a getter is called, rather than once at
     * registration.
     */
    public static void setPermissionDescriptions(final Context context) {

        PermissionDescriptionManager.getInstance().setDescriptionProvider(new PermissionDescriptionProvider() {
            @Override
            public String getConfirmText() {
                return context.getString(
                        R.string.driver_sdk_permission_description_dialog_confirm);
            }

            @Override
            public String getCancelText() {
                return context.getString(
                        R.string.driver_sdk_permission_description_dialog_cancel);
            }

            @Override
            public String getDescription(String s) {
                String permission;
                // Permission names match case-insensitively. Coarse, background and fine location
                // share one text, and any unlisted permission returns its own name unchanged, so
                // android.permission.BLUETOOTH comes back as is.
                if ("android.permission.CAMERA".equalsIgnoreCase(s)) {
                    permission = context.getString(R.string.driver_sdk_permission_description_camera);
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(
                        s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_readstore);
                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(
                        s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_writestore);
                } else if ("android.permission.READ_SMS".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_readsms);
                } else if ("android.permission.CALL_PHONE".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_callphone);
                } else if ("android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(s)
                        || "android.permission.ACCESS_BACKGROUND_LOCATION".equalsIgnoreCase(
                        s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_location);
                } else if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_location);
                } else if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_recording);
                } else if ("android.permission.READ_PHONE_STATE".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_phonestate);
                } else if ("android.permission.READ_CONTACTS".equalsIgnoreCase(s)) {
                    permission = context
                            .getString(R.string.driver_sdk_permission_description_readcontact);
                } else {
                    permission = s;
                }
                return permission;
            }

        });
    }

    /**
     * Registered as a DiPushListener service provider. It forwards each non-null push payload
     * unchanged as the byte array extra "data" of an ACTION_MAP_PUSH_REQ broadcast and does not
     * use the Wire argument.
     */
    @ServiceProvider(value = DiPushListener.class)
    public static class MapPushListener extends AbstractPushListener {

        @Override
        public void onPush(Wire wire, byte[] data) throws Throwable {
            // A null payload is dropped without a broadcast, while an empty array is still
            // forwarded.
            if (data == null) {
                return;
            }

            BroadcastHelper.sendBroadcast(MapConstants.ACTION_MAP_PUSH_REQ, intent -> {
                intent.putExtra("data", data);
                return intent;
            });
        }
    }
}
