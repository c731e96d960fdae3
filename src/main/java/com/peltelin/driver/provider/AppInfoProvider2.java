/*
 * Supplies the app version, channel, device and language details that AppInfoService callers ask
 * for; the ServiceProvider annotation registers it for that interface. No getter caches anything.
 * Version, channel and device id are read from the current application Context, model and OS
 * version come from device helpers, and language and locale come from LanguageManager.
 */
package com.peltelin.driver.provider;

import com.didi.sdk.business.api.AppInfoService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.DeviceIdUtils;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.DeviceInfoCollector;
import com.peltelin.driver.other.lang.LanguageManager;

import java.util.Locale;

/**
 * 业务版本适配服务
 */
@ServiceProvider(value = AppInfoService.class)
public class AppInfoProvider2 implements AppInfoService {

    @Override
    public String getAppVersionName() {
        return DeviceInfoCollector.getVersionName(ContextProviderService.getInstance().getContext());
    }

    @Override
    public String getChannel() {
        return ActivityUtils.Channel.get(ContextProviderService.getInstance().getContext());
    }

    @Override
    public String getAppVersionCode() {
        return DeviceInfoCollector.getVersionCode(ContextProviderService.getInstance().getContext());
    }

    @Override
    public String getDeviceModel() {
        return DeviceInfoCollector.getModel();
    }

    @Override
    public String getOsVersion() {
        return SystemProperty.getOsVersion();
    }

    @Override
    public String getLanguage() {
        return LanguageManager.getInstance().getLanguage();
    }

    @Override
    public Locale getLocale() {
        return LanguageManager.getInstance().getLocale();
    }

    /**
     * Returns the same value as getLanguage, so both language queries always agree.
     */
    @Override
    public String getAppLanguage() {
        return LanguageManager.getInstance().getLanguage();
    }

    /**
     * The Context is fetched again on each call, so the call depends on ContextProviderService
     * already holding one.
     */
    @Override
    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId(ContextProviderService.getInstance().getContext());
    }
}
