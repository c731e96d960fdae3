/*
 * Supplies the action that pops back from the time-fence screen; it carries only an action id and
 * no arguments.
 */
package com.didi.sdk.business.orderselector.view.timefence;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.didi.sdk.business.orderselector.R;

public class TimeFenceDirections {
  private TimeFenceDirections() {
  }

  public static NavDirections actionPop() {
    return new ActionOnlyNavDirections(R.id.action_pop);
  }
}
