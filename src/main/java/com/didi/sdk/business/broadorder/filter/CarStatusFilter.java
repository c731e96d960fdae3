/*
 * Drops an order while the driver's online state or an open page means it cannot be shown, and
 * remembers which reason matched so getFilterType can report it. The checks run in a fixed order
 * and the first match returns. filterType only holds a meaningful value after an accept call on
 * the same instance.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.DestinationEditor;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ModeSettingsService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;

/**
 *
 * Filters out the order when: <br/>
 * 1.driverEndOff == true (endoff dialog) <br/>
 * 2.performDriverEndOff == true (endoff http is performing) <br/>
 * 3.mode settings page is showing <br/>
 * 4.order modify page is on top <br/>
 * 5.endoff intercept dialog is showing <br/>
 *
 */
public class CarStatusFilter implements DriverOrderFilter {

    public static final String TAG = "CarStatusFilter -> ";

    /**
     * Cleared at the start of accept once the argument is a BroadOrderBase and set on each branch
     * that returns true, so it is null after a call that returned false.
     */
    private DriverOrderFilterType filterType;

    @Override
    public boolean accept(Object object) {
        // Any other argument passes and leaves filterType from the previous call untouched.
        if (!(object instanceof BroadOrderBase)) {
            return false;
        }
        final BroadOrderBase orderBase = (BroadOrderBase) object;
        // reset
        filterType = null;

        // A forced order skips only the four state checks in this chain; the status toggle flag
        // after it is still checked and can drop the order.
        if (orderBase.isForcePlay()) {
            LogService.getInstance().log(TAG, "onFilter: false (force play)");
            // force
        } else if (DriverStateService.getInstance().isEndOff()) {
            // driver end off (endoff dialog)
            LogService.getInstance().log(TAG, "onFilter: true (endoff)");
            // Besides dropping the order, the end-off case asks the state service to enter a
            // hidden scene, so this accept has an effect beyond the check itself.
            DriverStateService.getInstance()
                    .requestScene(OnlineStateServiceProvider.SceneConfig.createHiddenScene20());
            filterType = DriverOrderFilterType.DriverOrderFilterType_Offline;
            return true;
        } else if (DriverStateService.getInstance().isPerformingEndOff()) {
            // performDriverEndOff == true (endoff http is performing)
            LogService.getInstance().log(TAG, "onFilter: true (performing endoff)");
            filterType = DriverOrderFilterType.DriverOrderFilterType_Offline;
            return true;
        } else if (ModeSettingsService.getInstance().isSettingsPageShowing()) {
            LogService.getInstance().log(TAG, "onFilter: true (mode settings page is showing)");
            filterType = DriverOrderFilterType.DriverOrderFilterType_OnSettingMode;
            return true;
        } else if (DestinationEditor.getInstance().isModifying()) {
            // order modify is on top
            LogService.getInstance().log(TAG, "onFilter: true (modify destination)");
            filterType = DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
            return true;
        }

        // Reached when no earlier branch returned, including for every forced order.
        if (DriverStateService.getInstance().getStatusToggle().getFlag()) {
            LogService.getInstance().log(TAG, "onFilter: true (endoff intercept dialog)");
            filterType = DriverOrderFilterType.DriverOrderFilterType_OnSettingMode;
            return true;
        }

        LogService.getInstance().log(TAG, "onFilter: false");
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return filterType;
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        // No result builder is offered for this filter.
        return null;
    }
}
