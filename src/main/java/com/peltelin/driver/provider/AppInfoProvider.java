/*
 * Answers the SDK's questions about the host app: fixed identifiers, brand colors, credentials and
 * user-agent strings. The annotation registers it with ServiceRegistry as the AppInfo provider.
 * Colors and the short user agent are worked out on first use and cached in fields. Every other
 * method either returns a constant or reads through to a shared singleton on each call, such as
 * AppCredentials, EventTracker or the app Context.
 */
package com.peltelin.driver.provider;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.AppCredentials;
import com.didi.sdk.business.api.AppInfo;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.TextUtil;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.didichuxing.security.safecollector.SafeCollector;
import com.peltelin.driver.R;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.util.DeviceUtil;

@ServiceRegistry.Provider(service = AppInfo.class)
public class AppInfoProvider implements AppInfo {
    /**
     * Zero is the "not loaded yet" marker, so a resource color whose value is 0 would be read from
     * resources again on every call.
     */
    private int mainColor = 0;
    private int firstColor = 0;
    /**
     * Stays null until the first getUserAgent call, which fills it once for the life of this
     * provider.
     */
    private String userAgent = null;

    @Override
    public boolean isDebuggable() {
        return AppConfigProvider.getInstance().isDebug();
    }

    @Override
    public String getSafeCollectorId() {
       return SafeCollector.getId();
    }

    @Override
    public String getDeviceToken() {
        return ActivityUtils.DeviceIdHelper.getToken(
                ContextProviderService.getInstance().getApp());
    }

    @Override
    public String getSessionId() {
        // Prepending the empty string turns whatever getHash returns into its String form.
        return "" + ActivityUtils.DeviceIdHelper.getHash(
                ContextProviderService.getInstance().getApp());
    }

    @Override
    public int getMainColor() {
        if (mainColor == 0) {
            mainColor = ContextProviderService.getInstance().getApp().
                    getResources().
                    getColor(R.color.main_color);
        }
        return mainColor;
    }

    @Override
    public int getFirstColor() {
        // The lazy load works like getMainColor: zero means not loaded yet.
        if (firstColor == 0) {
            firstColor = ContextProviderService.getInstance().getApp().
                    getResources().
                    getColor(R.color.first_color);
        }
        return firstColor;
    }

    @Override
    public int getBizType() {

        // The same number appears as the string from getBizTypeName and inside the bizType(...)
        // part of getUserAgent, so a change here has to be made in all three places.
        return 60390;
    }

    @Override
    public String getChannel() {
        return EventTracker.getInstance().getChannel();
    }

    @Override
    public String getAppKey() {
        return AppCredentials.getInstance().getAppKeyValue();
    }

    @Override
    public String getSecret() {
        return AppCredentials.getInstance().getSecretValue();
    }

    @Override
    public String getFullUserAgent() {
        // Not cached: the prefix is joined straight onto the device info with no separator, giving
        // "mvpdriver/Android" followed directly by whatever DeviceUtil returns.
        return getUserAgentPrefix() +
                DeviceUtil.getDeviceInfo(
                        ContextProviderService.getInstance().getApp());
    }

    @Override
    public String getUserAgent() {
        // isEmpty treats both null and "" as missing, so the string is built on the first call.
        // The token and session id are read only then, so later changes to either never reach the
        // cached value.
        if (TextUtil.isEmpty(userAgent)) {
            // The shape is token(hash)- followed by fixed fields. Its appId, companyId, bizType
            // and msgGateType values repeat what the matching getters return.
            userAgent = getDeviceToken() + "(" + getSessionId()
                    + ")-eightyone64-release-2023.02.08_02:32:50-bizType(60390)-appId(140182)-companyId(1243)-msgGateType(8103)-wxKey(YOUR_WECHAT_APP_ID)";
        }
        return userAgent;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_launcher;
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    public String getAppId() {
        // Also embedded as appId(...) in getUserAgent.
        return "140182";
    }

    @Override
    public String getProductLine() {
        return "10001";
    }

    @Override
    public String getPlatformType() {
        return "2";
    }

    @Override
    public String getBizTypeName() {
        return "60390";
    }

    @Override
    public int getMsgGateType() {
        // Also embedded as msgGateType(...) in getUserAgent.
        return 8103;
    }

    @Override
    public String getPrimaryColorHex() {
        // A fixed hex string with no tie in the shown code to the main_color resource read by
        // getMainColor.
        return "#1695FE";
    }

    @Override
    public String getSecondaryColorHex() {
        return "#44ABFF";
    }

    @Override
    public String getAppName() {
        return "星途出行司机端";
    }

    @Override
    public String getSdkType() {
        return "5";
    }

    @Override
    public String getCompanyId() {
        return "1243";
    }

    @Override
    public String getAppTag() {
        return "";
    }

    @Override
    public String getExtraParam() {
        return "";
    }

    @Override
    public String getUserAgentPrefix() {
        // Only getFullUserAgent uses this prefix; the cached getUserAgent string does not include
        // it.
        return "mvpdriver/Android";
    }

}
