/*
 * Gives each Activity and Fragment a string page name and opens pages by name through PageRouter.
 * The annotation registers it as the PageNavigator provider. To find a name, getPageName asks six
 * business-module resolvers in a fixed order and keeps the first non-null answer. If none answers,
 * it checks the object against the app's own screen classes, and anything still unmatched becomes
 * UNKNOWN. navigate resolves the source's own page name and asks the router to open that page,
 * passing any params along.
 */
package com.peltelin.driver.provider;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PageNavigator;
import com.didi.sdk.business.api.PageNameService;
import com.didi.sdk.business.api.PageResolverService;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.business.api.orderselector.OrderSelectorManager;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.statedetect.StateDetectActivity;
import com.didi.sdk.foundation.omega.AppOmegaTracker;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.peltelin.driver.home.main.DriverActivity;
import com.peltelin.driver.home.main.MainActivity;
import com.peltelin.driver.home.main.personcenter.PersonCenterFragment;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;
import com.peltelin.driver.msg.msgbox.view.pager.MsgListFragment;
import com.peltelin.driver.settings.SettingsActivity;
import com.peltelin.driver.splash.SplashActivity;
import com.didi.sdk.business.api.PageRouter;

import java.util.Map;

@ServiceRegistry.Provider(service = PageNavigator.class)
public class PageNavigatorImpl extends AppOmegaTracker {

    /*
        主页
     */
    public static final String HOME = "home";
    /*
        侧边栏
     */
    public static final String HOME_SIDE_PAGE = "home_side_page";
    /**
     * These constants are the names getPageName returns, and the same strings are passed to
     * PageRouter when a page is opened.
     */
    public static final String SETTINGS = "settings";
    public static final String STATE_DETECT = "state_detect";
    public static final String MSG_LIST = "msg_list";
    public static final String SPLASH = "splash";
    /**
     * Also the value of getDefaultPageName and the last fallback of both getPageName overloads.
     */
    public static final String UNKNOWN = "unknown";

    @Override
    public void navigate(Activity source) {
        // Passes null params on to the two-argument form, which calls PageRouter.openPage(name,
        // null) rather than the one-argument openPage(name).
        navigate(source, null);
    }

    @Override
    public void navigate(Activity source, Map<String, Object> params) {
        String name = getPageName(source);
        // The page opened is the one named after the source itself, so navigate(activity) opens
        // the page resolved for that very activity.
        openPage(name, params);
    }

    @Override
    public void navigate(Fragment source) {
        navigate(source, null);
    }

    @Override
    public void navigate(Fragment source, Map<String, Object> params) {
        String name = getPageName(source);
        openPage(name, params);
    }

    @Override
    public String getDefaultPageName() {
        return UNKNOWN;
    }

    @Override
    public void openPage(String name) {
        PageRouter.openPage(name);
    }

    @Override
    public void openPage(String name, Map<String, Object> params) {
        PageRouter.openPage(name, params);
    }

    @Override
    public String getPageName(Activity activity) {
        // The business modules are asked first; the app's own pages are the fallback.
        String name = BroadOrderServiceProviderImpl.getInstance().getFilterConfig().filterActivity(activity);
        // Order decides conflicts: when two resolvers would both name an activity, the earlier one
        // in this chain wins and the later ones are never asked.
        if (name != null) {
            return name;
        }
        name = OrderServingService.getInstance().getPageResolver().resolvePageName(activity);
        if (name != null) {
            return name;
        }
        name = PageResolverService.getInstance().getResolver().resolvePageName(activity);
        if (name != null) {
            return name;
        }
        // The tab config is the only resolver allowed to be missing. When getTabConfig returns
        // null, this step yields null and the chain moves on; otherwise getTabConfig is called
        // again to resolve the name.
        name = OrderSelectorManager.getInstance().getTabConfig() != null ? OrderSelectorManager.getInstance().getTabConfig().resolvePageName(activity) : null;
        if (name != null) {
            return name;
        }
        name = PageNameService.getInstance().getResolver().resolvePageName(activity);
        if (name != null) {
            return name;
        }
        name = OrderSubmitter.getInstance().getResolver().resolvePageName(activity);
        if (name != null) {
            return name;
        }

        // The first matching type wins, so an activity that is an instance of more than one listed
        // class gets the earlier name.
        if (activity instanceof MainActivity) {
            name = HOME;
        } else if (activity instanceof MsgBoxActivity) {
            name = MSG_LIST;
        } else if (activity instanceof SettingsActivity) {
            name = SETTINGS;
        } else if (activity instanceof SplashActivity) {
            name = SPLASH;
        } else if (activity instanceof StateDetectActivity) {
            name = STATE_DETECT;
        } else if (activity instanceof DriverActivity){
            // DriverActivity shares the HOME_SIDE_PAGE name with PersonCenterFragment in the
            // Fragment overload, so both open the same page through the router.
            name = HOME_SIDE_PAGE;
        }else {
            name = UNKNOWN;
        }
        return name;
    }

    @Override
    public String getPageName(Fragment fragment) {
        // The business modules are asked first; the app's own pages are the fallback.
        String name = BroadOrderServiceProviderImpl.getInstance().getFilterConfig().filterFragment(fragment);
        // Same resolver order as the Activity overload, except that the broad-order filter is
        // asked through filterFragment.
        if (name != null) {
            return name;
        }
        name = OrderServingService.getInstance().getPageResolver().resolvePageName(fragment);
        if (name != null) {
            return name;
        }

        name = PageResolverService.getInstance().getResolver().resolvePageName(fragment);
        if (name != null) {
            return name;
        }
        // As in the Activity overload, a null tab config makes this step yield null instead of
        // resolving.
        name = OrderSelectorManager.getInstance().getTabConfig() != null ? OrderSelectorManager.getInstance().getTabConfig().resolvePageName(fragment) : null;
        if (name != null) {
            return name;
        }
        name = PageNameService.getInstance().getResolver().resolvePageName(fragment);
        if (name != null) {
            return name;
        }
        name = OrderSubmitter.getInstance().getResolver().resolvePageName(fragment);
        if (name != null) {
            return name;
        }

        // Only two fragment types have local names. For example, a MsgListFragment that all six
        // resolvers return null for comes out as "msg_list", and any other unclaimed fragment
        // comes out as "unknown".
        if (fragment instanceof PersonCenterFragment) {
            name = HOME_SIDE_PAGE;
        } else if (fragment instanceof MsgListFragment) {
            name = MSG_LIST;
        } else {
            name = UNKNOWN;
        }
        return name;
    }


}
