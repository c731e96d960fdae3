/*
 * Carries the single required argument of the time-fence intercept screen, the disable info,
 * between a Bundle and typed access. fromBundle reads and validates a received Bundle, toBundle
 * writes it back with the same type rules, and the Builder creates or copies instances. Every path
 * uses the one key "disallowInfo", so renaming it means changing all of them together.
 */
package com.didi.sdk.business.orderselector.view.timefence;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.didi.sdk.business.orderselector.model.OrderSelectorDisableInfo;

import java.io.Serializable;
import java.util.HashMap;

public class TimeFenceInterceptFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. Instances made through fromBundle, or through a Builder started from
   * an info object, hold a non-null value.
   */
  private final HashMap arguments = new HashMap();

  private TimeFenceInterceptFragmentArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so later changes to the Builder's map do not
   * reach an instance that is already built.
   */
  private TimeFenceInterceptFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static TimeFenceInterceptFragmentArgs fromBundle(Bundle bundle) {
    TimeFenceInterceptFragmentArgs __result = new TimeFenceInterceptFragmentArgs();
    // Sets the class loader before any value is read, so that unparceling can resolve this
    // module's classes.
    bundle.setClassLoader(TimeFenceInterceptFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("disallowInfo")) {
      // The type check comes before the read. It depends only on the declared class, so it either
      // always passes or always fails.
      if (!Parcelable.class.isAssignableFrom(OrderSelectorDisableInfo.class) &&
          !Serializable.class.isAssignableFrom(OrderSelectorDisableInfo.class)) {
        throw new UnsupportedOperationException(OrderSelectorDisableInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key holding null is rejected just below, and a missing key is rejected in the
      // else branch, so any instance this method returns holds non-null info.
      OrderSelectorDisableInfo disallowInfo = (OrderSelectorDisableInfo) bundle.get("disallowInfo");
      if (disallowInfo == null) {
        throw new IllegalArgumentException("Argument \"disallowInfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("disallowInfo", disallowInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"disallowInfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public OrderSelectorDisableInfo getDisallowInfo() {
    return (OrderSelectorDisableInfo) arguments.get("disallowInfo");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("disallowInfo")) {
      OrderSelectorDisableInfo disallowInfo = (OrderSelectorDisableInfo) arguments.get("disallowInfo");
      // Branches on the declared type, just as the navigation action does. A null value here would
      // go through putParcelable.
      if (Parcelable.class.isAssignableFrom(OrderSelectorDisableInfo.class) || disallowInfo == null) {
        __result.putParcelable("disallowInfo", (Parcelable) Parcelable.class.cast(disallowInfo));
      } else if (Serializable.class.isAssignableFrom(OrderSelectorDisableInfo.class)) {
        __result.putSerializable("disallowInfo", (Serializable) Serializable.class.cast(disallowInfo));
      } else {
        throw new UnsupportedOperationException(OrderSelectorDisableInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TimeFenceInterceptFragmentArgs that = (TimeFenceInterceptFragmentArgs) object;
    // Unlike the navigation action's equals, this compares no action id. Two args are equal when
    // they hold equal info, or when both have the key with a null value, or when both lack the
    // key.
    if (arguments.containsKey("disallowInfo") != that.arguments.containsKey("disallowInfo")) {
      return false;
    }
    if (getDisallowInfo() != null ? !getDisallowInfo().equals(that.getDisallowInfo()) : that.getDisallowInfo() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With null info the result is 31; otherwise it is 31 plus the info's hash.
    result = 31 * result + (getDisallowInfo() != null ? getDisallowInfo().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TimeFenceInterceptFragmentArgs{"
        + "disallowInfo=" + getDisallowInfo()
        + "}";
  }

  /**
   * Mutable builder whose setter returns this, so calls can be chained before build().
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(OrderSelectorDisableInfo disallowInfo) {
      if (disallowInfo == null) {
        throw new IllegalArgumentException("Argument \"disallowInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("disallowInfo", disallowInfo);
    }

    /**
     * Copies the source's entries without a null check and takes whatever it holds.
     */
    public Builder(TimeFenceInterceptFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public TimeFenceInterceptFragmentArgs build() {
      // The private constructor copies the map on each build, so one builder can produce several
      // independent instances, and later setter calls do not change the ones already built.
      TimeFenceInterceptFragmentArgs result = new TimeFenceInterceptFragmentArgs(arguments);
      return result;
    }

    public Builder setDisallowInfo(OrderSelectorDisableInfo disallowInfo) {
      if (disallowInfo == null) {
        throw new IllegalArgumentException("Argument \"disallowInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("disallowInfo", disallowInfo);
      return this;
    }

    @SuppressWarnings("unchecked")
    public OrderSelectorDisableInfo getDisallowInfo() {
      return (OrderSelectorDisableInfo) arguments.get("disallowInfo");
    }
  }
}
