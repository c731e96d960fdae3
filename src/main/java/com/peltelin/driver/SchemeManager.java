/*
 * Turns a scheme URI into an in-app action. It builds a jump path from the URI's host and path and
 * matches it against known pages. Any unknown path falls through to jumpToPage, which swaps the
 * old scheme for the new one and sends a VIEW intent limited to this app's package.
 * canProcessScheme is the check to run first: it accepts the app's two schemes, returns true at
 * once for five paths, and for any other path asks the package manager whether jumpToPage's intent
 * would find an activity. The class's only shared state is its lazily created singleton.
 */
package com.peltelin.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.MapSettings;
import com.didi.sdk.business.api.AccountManager;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ModeSettingService;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PermissionService;
import com.didi.sdk.business.api.SchemeConfig;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.PageParams;
import com.didi.sdk.business.orderselector.view.OrderSelectorActivity;
import com.didi.sdk.business.statedetect.StateDetectActivity;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.map.HotMapActivity;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.StringUtils;
import com.peltelin.driver.home.main.MainActivity;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;
import com.peltelin.driver.order_serving.tripend.view.TripEndActivity;
import com.peltelin.driver.settings.NotificationSettingsActivity;
import com.peltelin.driver.settings.PermissionManageActivity;
import com.peltelin.driver.settings.SettingsActivity;
import com.peltelin.driver.util.CancelAlarmHelper;

/**
 * Dispatches scheme URIs to app pages by their jump path (host + path).
 */

public class SchemeManager {
    public static final String TAG = "SchemeManager";
    /**
     * getInstance creates this on first use. The method is synchronized, so if two threads call it
     * first at the same time they still get the same object.
     */
    private static SchemeManager instance;
    private static final String urlParam = "url";
    private static final int TIMEOUT_MS = 3000;
    private boolean enabled = false;

    public static synchronized SchemeManager getInstance() {
        if (instance == null) {
            instance = new SchemeManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * pageType 0 treats scheme as a page address for the hybrid page. Any other value parses it as
     * a URI, so in that case scheme must be a full URI string.
     */
    public void openScheme(Context context, int pageType, String scheme, String title) {
        // Type 0 opens the address in the hybrid page with the given title
        if (pageType == 0) {
            OrderSubmitter.getInstance().open(context, scheme,
                    new PageParams.Options.Builder()
                            .setTitle(title)
                            .build()
            );
        } else {
            openScheme(context, Uri.parse(scheme));
        }
    }

    public void openScheme(Uri uri) {
        // A null context makes the two-argument overload choose the context itself.
        openScheme(null, uri);
    }

    public void openScheme(Context context, Uri uri) {
        String jumpPath = buildJumpPath(uri);
        LogService.getInstance().debug("processSchemeUri： jumpPath：" + jumpPath + ";uri:" + uri);

        // A null URI, or one with no host and no path, stops here before any context is looked up.
        if (StringUtils.isEmpty(jumpPath)) {
            return;
        }

        // Falls back to the top activity. If the helper reports that activity as unavailable, it
        // uses the app context instead, which is not an Activity; that is why later branches add
        // NEW_TASK.
        if (context == null) {
            context = BaseRawActivity.getTopActivity();
            if (ActivityUtils.isUnavailable((Activity)context)) {
                context = ContextProviderService.getInstance().getContext();
            }
        }

        switch (jumpPath) {
            case "home/main":
                // Home is not opened when the user is logged out or a dialog is showing on the top
                // activity.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    return;
                }

                if (BaseRawActivity.getCurrentDialog() != null) {
                    return;
                }

                Intent intent = new Intent(context, MainActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // In Android, CLEAR_TASK takes effect together with NEW_TASK, and NEW_TASK is
                // added above only for non-Activity contexts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                break;
            case "setting/navigation":
                // Navigation settings open only from a FragmentActivity; any other context does
                // nothing. scene stays 0 when missing. "2" becomes 2, and "abc" logs an error and
                // keeps 0.
                if (context != null && context instanceof FragmentActivity) {
                    int scene = 0;
                    try {
                        String sceneStr = uri.getQueryParameter("scene");
                        if (!StringUtils.isEmpty(sceneStr)) {
                            scene = Integer.valueOf(sceneStr);
                        }
                    } catch (NumberFormatException e) {
                        LogService.getInstance().error("TYPE_NAVI_SETTING-NumberFormatException");
                    }
                    MapSettings.getInstance(context).open(context, scene);
                }
                break;
            // These three paths are accepted and do nothing, so they never reach jumpToPage.
            case "orderpick/reservedetail":
            case "orderpick/reservedetail/tograb":
            case "home/qrscan":
                break;
            case "home/caroutcheck":
                StateDetectActivity.start(context);
                break;
            case "web":
                String urlPath = uri.getQueryParameter(urlParam);
                // A missing or empty "url" parameter opens nothing.
                if (!StringUtils.isEmpty(urlPath)) {
                    OrderSubmitter.getInstance().openWebPage(context, urlPath);
                    LogService.getInstance().info("processSchemeUri： jump web  ");
                }
                break;
            case "order":
                // -1 means "no scene". A missing scene makes parseInt(null) throw, and the catch
                // keeps -1, so no page opens. A literal "-1" is treated the same way. For
                // "scene=3&oid=A", TripEndActivity gets params_scene 3 and params_oid "A".
                int sceneValue = -1;
                try {
                    sceneValue = Integer.parseInt(uri.getQueryParameter("scene"));
                } catch (Exception e) {
                }
                if (sceneValue != -1) {
                    Intent intent2 = new Intent(context, TripEndActivity.class);
                    intent2.putExtra("params_scene", sceneValue);
                    intent2.putExtra("params_oid", uri.getQueryParameter("oid"));
                    if (!(context instanceof Activity)) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent2);
                }

                break;
            case "home/changephonenum":
                AccountManager.getInstance().changePhone();
                break;
            case "passport/modifypwd":
                AccountManager.getInstance().changePassword(context);
                break;
            case "setting/notificationmanager":
                NotificationSettingsActivity.actionStart(context);
                break;
            case "setting/permissionmanager":
                PermissionManageActivity.actionStart(context);
                break;
            case "chuche":
                DriverStateService.getInstance().refreshState();
                break;
            case "home/setting":
                SettingsActivity.startSettings(context);
                break;
            case "home/message":
                MsgBoxActivity.start(context);
                break;
            case "modesetting":
                ModeSettingService.getInstance().showModeSetting();
                break;
            case "orderpickhall":
                // This branch and the heatmap branch take the top activity directly instead of the
                // context resolved above.
                OrderSelectorActivity.actionStart((Context) BaseRawActivity.getTopActivity());
                break;
            case "heatmap":
                HotMapActivity.start((Context) BaseRawActivity.getTopActivity());
                break;
            case "UIApplicationOpenSettingsURLString":
                Intent varIntent = new Intent(Settings.ACTION_SETTINGS);
                // setFlags replaces any flags with NEW_TASK alone, whatever kind of context is
                // used.
                varIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(varIntent);
                break;
            case "permis_settings":
                PermissionService.getInstance().open(context, "");
                break;
            case "loc_toggle_page":
                LocationManager.getInstance().openLocationToggle(context, null);
                break;
            case "setting/contactcustomerservice":
                CancelAlarmHelper.openHelp(context);
                break;
            default:
                // Any path not listed above, including empty-action ones not handled here, is sent
                // on as a VIEW intent.
                jumpToPage(context, uri);
                break;
        }
    }

    /**
     * Joins the host and path as they are, with no separator added. getPath keeps its leading
     * slash, so "home" + "/main" gives "home/main". A null URI gives "".
     */
    private String buildJumpPath(Uri uri) {
        StringBuilder jumpPath = new StringBuilder();
        if (uri != null) {
            if (!StringUtils.isEmpty(uri.getHost())) {
                jumpPath.append(uri.getHost());
            }
            if (!StringUtils.isEmpty(uri.getPath())) {
                jumpPath.append(uri.getPath());
            }
        }

        return jumpPath.toString();
    }

    /**
     * Opens the uri, with its scheme rewritten, as a VIEW intent inside this app's package.
     */
    private void jumpToPage(Context context, Uri uri) {
        Uri newUrl = rewriteScheme(uri);
        LogService.getInstance().info("jumpToPage,newUrl:" + newUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Limits resolution to this app's own activities, so the intent is never delivered to
            // another package.
            intent.setPackage(AppConfigProvider.getInstance().getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(newUrl);
            // Without an Activity context, starting an activity needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            LogService.getInstance().info("jumpToPage,end");

        } catch (Exception e) {
            ToastManager.getInstance().showToast(R.string.cannot_click_this_item);
            e.printStackTrace();
        }
    }

    /**
     * The rewrite happens only when the URI's scheme equals the old scheme exactly; a null scheme
     * returns the URI unchanged. String.replace swaps every match in the whole URI text, so the
     * old scheme string inside a query value is replaced too.
     */
    private Uri rewriteScheme(Uri uri) {
        String originScheme = uri.getScheme();
        String oldSchemeStr = SchemeConfig.getInstance().getOldScheme();
        if (oldSchemeStr.equals(originScheme)) {
            String newUrlStr = uri.toString().replace(oldSchemeStr,
                    SchemeConfig.getInstance().getNewScheme());
            return Uri.parse(newUrlStr);
        }
        return uri;
    }

    public boolean canProcessScheme(Uri uri) {
        int type = 0;

        String jumpPath = buildJumpPath(uri);
        // only links of the app's own schemes (its public and its internal one) are processed
        if (StringUtils.isEmpty(jumpPath) || !SchemeConfig.getInstance().getOldScheme().equals(uri.getScheme())
                && !SchemeConfig.getInstance().getNewScheme().equals(uri.getScheme())) {
            return false;
        }

        LogService.getInstance().info("isProcessSchemeUri： jumpPath：" + jumpPath + ";uri:" + uri);

        switch (jumpPath) {
            case "setting/navigation":
                type = 0;
                break;
            case "web":
                type = 1;
                break;
            case "order":
                type = 2;
                break;
            case "chuche":
                type = 3;
                break;
            case "UIApplicationOpenSettingsURLString":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }

        // Only these five paths are accepted without a lookup. Paths that openScheme handles
        // itself, such as "home/main", are not in this list, so they go through
        // canResolveActivity.
        if (type == 0
                || type == 1
                || type == 2
                || type == 3
                || type == 4) {
            return true;
        }

        return canResolveActivity(uri);
    }

    /**
     * Builds the same intent as jumpToPage and returns whether the app context's package manager
     * finds an activity for it. resolveActivity returns null when nothing matches.
     */
    private boolean canResolveActivity(Uri uri) {
        Uri newUrl = rewriteScheme(uri);
        LogService.getInstance().info("isProcessSchemeUri-jumpToPage,newUrl:" + newUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AppConfigProvider.getInstance().getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(newUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != intent.resolveActivity(ContextProviderService.getInstance().getContext().getPackageManager())) {
            return true;
        }

        return false;
    }
}
