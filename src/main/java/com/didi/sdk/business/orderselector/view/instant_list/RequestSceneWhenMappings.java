/*
 * Maps RequestScene constants by ordinal to case numbers. Only FIRST_IN gets a case, number 1, so
 * every other scene reads as 0 and matches no listed case.
 */
package com.didi.sdk.business.orderselector.view.instant_list;

import com.didi.sdk.business.orderselector.constants.RequestScene;

import kotlin.Metadata;

// Ordinal-to-case table used by when expressions over RequestScene.
@Metadata(bv = {1, 0, 3}, mv = {1, 1, 16}, k = 3)
public final class RequestSceneWhenMappings {
  public static final int[] $SwitchMap$com$didi$sdk$business$orderselector$constants$RequestScene = new int[RequestScene.values().length];

  static {
    $SwitchMap$com$didi$sdk$business$orderselector$constants$RequestScene[RequestScene.FIRST_IN.ordinal()] = 1;
  }
}
