/*
 * Maps each constant of two enums, by its ordinal, to a fixed case number, so branching code can
 * switch on a stable int instead of on the enum's declaration order. The static initializer fills
 * the arrays once, and they are only read after that. Any slot left at zero marks a constant that
 * has no case.
 */
package com.didi.sdk.business.orderselector.view.instant_list;

import com.didi.sdk.business.orderselector.constants.RefreshLayoutState;
import com.didi.sdk.business.orderselector.model.OrderSelectorPageType;

import kotlin.Metadata;

// Ordinal-to-case tables used by when expressions over these enums.
@Metadata(bv = {1, 0, 3}, mv = {1, 1, 16}, k = 3)
public final class OrderSelectorWhenMappings {
  // Sized by the enum's constant count, so every ordinal is a valid index. Constants not listed
  // below keep 0. For example, REFRESH_FAIL always reads back as case 4, whatever its ordinal is.
  public static final int[] $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState = new int[RefreshLayoutState.values().length];
  // Has no initializer here; it is assigned in the static block, so it holds a value only once
  // class initialization has finished.
  public static final int[] $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type;

  static {
    // Case numbers run from 1 to 7 in the order written here, independent of the order in which
    // the enum declares its constants.
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.AUTO_REFRESH.ordinal()] = 1;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.REFRESH_SUCCEED.ordinal()] = 2;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.REFRESH_SUCCEED_WITH_NO_MORE.ordinal()] = 3;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.REFRESH_FAIL.ordinal()] = 4;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.LOAD_SUCCEED.ordinal()] = 5;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.LOAD_SUCCEED_WITH_NO_MORE.ordinal()] = 6;
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RefreshLayoutState[RefreshLayoutState.LOAD_FAIL.ordinal()] = 7;
    // The page type uses the same scheme, with cases 1 to 5 and DEFAULT last.
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type = new int[OrderSelectorPageType.Type.values().length];
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type[OrderSelectorPageType.Type.ORDER_LIST.ordinal()] = 1;
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type[OrderSelectorPageType.Type.EMPTY_ORDER_LIST.ordinal()] = 2;
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type[OrderSelectorPageType.Type.NET_ERROR.ordinal()] = 3;
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type[OrderSelectorPageType.Type.DISALLOW.ordinal()] = 4;
    $SwitchMap$com$didi$sdk$business$orderselector$model$OrderSelectorPageType$Type[OrderSelectorPageType.Type.DEFAULT.ordinal()] = 5;
  }
}
