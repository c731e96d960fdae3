/*
 * Builds the navigation request that leads to the time-fence intercept destination and carries one
 * required argument, a disable info object. The static factory is the only way to create the
 * action. The argument sits in a map, can be replaced through the setter, and is converted to a
 * Bundle when the navigation library asks for the arguments. Equality and hashing cover both the
 * argument and the action id.
 */
package com.didi.sdk.business.orderselector.view.instant_list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.didi.sdk.business.orderselector.R;
import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo;

import java.io.Serializable;
import java.util.HashMap;

public class TimeFenceInterceptDirections {
  private TimeFenceInterceptDirections() {
  }

  public static ActionToTimeFenceIntercept actionToTimeFenceIntercept(
      OrderSelectorDisableInfo disallowInfo) {
    return new ActionToTimeFenceIntercept(disallowInfo);
  }

  public static class ActionToTimeFenceIntercept implements NavDirections {
    /**
     * Raw map keyed by argument name. It holds "disallowInfo" from construction onward, because
     * both the constructor and the setter reject null.
     */
    private final HashMap arguments = new HashMap();

    private ActionToTimeFenceIntercept(OrderSelectorDisableInfo disallowInfo) {
      // Rejecting null here keeps the stored argument present and non-null for getArguments and
      // getDisallowInfo.
      if (disallowInfo == null) {
        throw new IllegalArgumentException("Argument \"disallowInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("disallowInfo", disallowInfo);
    }

    public ActionToTimeFenceIntercept setDisallowInfo(OrderSelectorDisableInfo disallowInfo) {
      if (disallowInfo == null) {
        throw new IllegalArgumentException("Argument \"disallowInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("disallowInfo", disallowInfo);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("disallowInfo")) {
        OrderSelectorDisableInfo disallowInfo = (OrderSelectorDisableInfo) arguments.get("disallowInfo");
        // The Parcelable test checks the declared type, not the value. A null value also takes
        // this branch and is stored as a null Parcelable. Serializable is tried only when the type
        // is not Parcelable.
        if (Parcelable.class.isAssignableFrom(OrderSelectorDisableInfo.class) || disallowInfo == null) {
          __result.putParcelable("disallowInfo", (Parcelable) Parcelable.class.cast(disallowInfo));
        } else if (Serializable.class.isAssignableFrom(OrderSelectorDisableInfo.class)) {
          __result.putSerializable("disallowInfo", (Serializable) Serializable.class.cast(disallowInfo));
        } else {
          // Reached only when the declared type implements neither interface. Because this is a
          // type check, it fails the same way for every instance.
          throw new UnsupportedOperationException(OrderSelectorDisableInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_TimeFenceInterceptFragment;
    }

    @SuppressWarnings("unchecked")
    public OrderSelectorDisableInfo getDisallowInfo(
        ) {
      return (OrderSelectorDisableInfo) arguments.get("disallowInfo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTimeFenceIntercept that = (ActionToTimeFenceIntercept) object;
      // Compares key presence first, then the values, where null equals only null, and finally the
      // action id.
      if (arguments.containsKey("disallowInfo") != that.arguments.containsKey("disallowInfo")) {
        return false;
      }
      if (getDisallowInfo() != null ? !getDisallowInfo().equals(that.getDisallowInfo()) : that.getDisallowInfo() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the usual 31-multiplier combination, and null info contributes 0. For example, with
      // null info the result is 31 * (31 * 1 + 0) + actionId, which is 961 + actionId.
      result = 31 * result + (getDisallowInfo() != null ? getDisallowInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToTimeFenceInterceptFragment(actionId=" + getActionId() + "){"
          + "disallowInfo=" + getDisallowInfo()
          + "}";
    }
  }
}
