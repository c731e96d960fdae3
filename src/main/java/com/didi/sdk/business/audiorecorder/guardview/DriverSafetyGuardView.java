/*
 * Sets up a safety-center view for the driver app. The constructor sets the entry's text and icon,
 * installs a parameters callback that reads session, order, location, device and app-config
 * singletons each time it is asked, and installs an event listener. Call clicks go through
 * dialPhone, which shows a confirm dialog on the top activity and opens the system dialer only on
 * confirm. Web-view requests go to OrderSubmitter with the view's own context, and each tap is
 * tracked before the base class handles it.
 */
package com.didi.sdk.business.audiorecorder.guardview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DeviceInfoService;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.NetworkMonitor;
import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.audiorecorder.R;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.StringUtils;
import com.peltelin.driver.other.lang.LanguageManager;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于{@link SafetyGuardView} 预装司机安全中心
 * 包含了视图基础配置，点击事件拨打电话等
 */
public class DriverSafetyGuardView extends SafetyGuardView {

    /**
     * Constructor context, used to start the dialer and open web pages. It can differ from the top
     * activity that hosts the confirm dialog.
     */
    private Context context;

    /**
     * Both shorter constructors chain into the three-argument one, so the setup below runs however
     * the view is created or inflated.
     */
    public DriverSafetyGuardView(Context context) {
        this(context, null);
    }

    public DriverSafetyGuardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.timePickerStyle);
    }

    public DriverSafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The trailing -1 goes into the view model as given. The text and icon come from this
        // module's resources.
        SafetyGuardViewInterface.ViewModel model = new SafetyGuardViewInterface.ViewModel(
                getResources().getString(R.string.safety_center_content),
                R.drawable.icon_safety_guard, -1);
        update(model);

        // Each getter queries its singleton at call time, so the token, order id and location are
        // current as of each call and are not fixed at construction.
        setParametersCallback(new ISceneParameters() {
            @Override
            public String getToken() {
                return SessionManager.getInstance().getToken();
            }

            @Override
            public String getOrderId() {
                // Returns the id of whatever order the serving service reports as current when
                // this is called.
                return OrderServingService.getInstance().getCurrentOrder().getOrderId();
            }

            @Override
            public Map<String, String> getCommonParameters() {
                // The map is built anew on every call. Without a last known location, lat and lng
                // are both the string "0.0"; with a fix they are the String.valueOf of its
                // coordinates.
                LocationServiceProvider.LocationInfo locationInfo2 = LocationManager.getInstance().getLastLocation();
                Map<String, String> map = new HashMap<String, String>();
                map.put("city_id", LocationManager.getInstance().getCityId());
                map.put("lat", locationInfo2 != null ? String.valueOf(locationInfo2.getLatitude()) : "0.0");//取值lat
                map.put("lng", locationInfo2 != null ? String.valueOf(locationInfo2.getLongitude()) : "0.0");//取值lng
                map.put("lang", LanguageManager.getInstance().getLanguage());//取值lang
                map.put("app_version", AppConfigProvider.getInstance().getAppVersion());
                map.put("app_id", AppConfigProvider.getInstance().getAppId());
                // The token is added only when it is non-empty, so a missing session token leaves
                // the key out rather than sending an empty value.
                String loginToken = SessionManager.getInstance().getToken();
                if (!StringUtils.isEmpty((CharSequence) loginToken)) {
                    map.put("token", loginToken);
                }
                map.put("channel", AppConfigProvider.getInstance().getChannelId());
                map.put("imei", DeviceInfoService.getInstance().getDeviceId());
                map.put("mobile_type", DeviceInfoService.getInstance().getModel());
                map.put("os_type", "android");
                map.put("os_version", Build.VERSION.RELEASE);
                map.put("network_type", NetworkMonitor.getInstance().getNetworkType());
                map.put("map_type", "soso");

                map.put("access_key_id", "4");
                map.put("company_id", AppConfigProvider.getInstance().getCompanyId());
                return map;

            }

            @Override
            public int getBusinessId() {
                return AppConfigProvider.getInstance().getBizType();
            }

            @Override
            public String getLanguage() {
                // Returns a fixed locale tag, separate from the lang entry that the common
                // parameters take from LanguageManager.
                return "zh-CN";
            }
        });

        setSceneEventListener(new SafetyEventListener() {
            @Override
            public void onCallClick(int guardType, String phoneNumber) {
                // A null or empty number is ignored, and no dialog is shown for it.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    dialPhone(phoneNumber);
                }
            }

            @Override
            public void onOpenWebView(String title, String url, int businessId) {
                OrderSubmitter.getInstance().openWebPage(DriverSafetyGuardView.this.context, url, title);
            }
        });
    }

    /**
     * True while the confirm dialog is up, and dialPhone returns early while it is set, so
     * repeated call taps show at most one dialog. Only the dialog's accept and refuse callbacks
     * clear it.
     */
    private boolean dialogShowing;

    private void dialPhone(final String phone) {
        // The dialog is hosted by the top activity, not by this view's context. If that activity
        // is unavailable, nothing is shown and dialogShowing stays false.
        final FragmentActivity activity = ContextProviderService.getInstance().getTopActivity();

        if (ActivityUtils.isUnavailable(activity)) {
            return;
        }

        if (dialogShowing) {
            return;
        }
        // Set before the dialog is built, so a second tap that arrives meanwhile is rejected.
        dialogShowing = true;
        DialogServiceProvider.DialogInfo dialogInfo = new DialogServiceProvider.DialogInfo.Builder()
                .setMessage(String.valueOf(phone))
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(2)
                        .setText(activity.getString(R.string.cancel))
                        .build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(activity.getString(R.string.confirm))
                        .build())
                .build();

        DialogManager.getInstance().showDialog(activity, dialogInfo, new DialogServiceProvider.InterceptCallbackAdapter<Object>() {
            @Override
            public void onAccess(String dialogTag, Object whichButton, String buttonText) {
                dialogShowing = false;
                // ACTION_DIAL opens the dialer with the number filled in, for example phone "123"
                // becomes tel:123. The user still presses call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }

            @Override
            public void onRefuse(String dialogTag, Object whichButton, String buttonText) {
                dialogShowing = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tracked first, then the base class handles the click.
        TrackUtil.trackSecurityCheck();
        super.onClick(v);
    }
}
