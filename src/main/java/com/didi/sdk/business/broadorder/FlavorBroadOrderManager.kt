/*
 * Handles what happens to a broadcast order: it alerts the driver when an order should be shown,
 * fills gaps in a pull response from the order it carries, and routes a won order onward.
 * successToServing checks the current serving stage and either asks for an order card through
 * requestOrderCard or opens the serving page directly. The card request reports back only through
 * broadcasts, either the card data or a fallback show action carrying the order id. Every entry
 * point is a static companion method, and none keeps state between calls.
 */
package com.didi.sdk.business.broadorder

import android.content.Intent
import android.os.Bundle
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.PageRules
import com.didi.sdk.business.api.PushTokenManager
import com.didi.sdk.business.api.serving.OrderServingService
import com.didi.sdk.business.broadorder.model.BroadOrder
import com.didi.sdk.business.broadorder.model.BroadOrderPullResponse
import com.didi.sdk.business.broadorder.model.NOrderCardResponse
import com.didi.sdk.business.broadorder.model.TopSpeedInfo
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.business.api.PendingRequestManager
import java.io.Serializable

class FlavorBroadOrderManager {
	companion object {
		private const val TAG = "FlavorBroadOrderManager"
		/**
		 * requestOrderCard sends this action, with the order id under SERIAL_STRIVE_OID, when the
		 * card request fails or returns unusable data; the hide action is not sent anywhere in
		 * this class.
		 */
		const val SERIAL_RECEIVED_VIEW_SHOW = "action_serial_received_view_show"
		const val SERIAL_RECEIVED_VIEW_HIDE = "action_serial_received_view_hide"
		const val SERIAL_STRIVE_OID = "param_serial_strive_oid"
		
		@JvmStatic
		fun processBroadOrderToBeShown(broadOrder: BroadOrder){
			// The sound plays before the page opens, and the broadOrder argument itself is never
			// read here.
			PendingRequestManager.getInstance().playSound(R.raw.broadorder_new_order, 3)
			PageRules.getInstance().showPage(ContextProviderService.getInstance().context)
		}

		@JvmStatic
		fun isHhOrderSelectorOrder(broadOrder: BroadOrder): Boolean {
			return broadOrder.isFromHhOrderSelector
		}

		@JvmStatic
		fun resolvePullOrderResponse(response: BroadOrderPullResponse): BroadOrderPullResponse {
			with(response) {
				// A value is copied only when the response lacks its own. For example, a response
				// mEndOffScene of 0 with an order value of 5 becomes 5, while a response value of
				// 2 stays 2. The same object is changed and returned.
				if (mEndOffScene <= 0 && mBroadOrder != null) {
					mEndOffScene = mBroadOrder.mEndOffScene
				}
				if (mInterceptPageInfo == null && mBroadOrder != null) {
					mInterceptPageInfo = mBroadOrder.mInterceptPageInfo
				}
			}

			return response
		}

		@JvmStatic
		fun successToServing(broadOrder: BroadOrder){
			val serving = OrderServingService.getInstance()
			val stage = serving.getServingState().getStatus()

			//stage不为null，且状态码为4时, 先请求订单卡片
			if (null != stage
					&& stage.getStatusCode() == 4 && broadOrder.isServingRequired()) {
				requestOrderCard(broadOrder.mOid, broadOrder.mPushToken)

			} else {
				val orderId = broadOrder.mOid

				//抢单成功
				BroadOrderManager.getInstance().playGuideTts(broadOrder, R.raw.broadorder_accept_succeed)

				val bundle = Bundle()
				bundle.putParcelable("topSpeed", TopSpeedInfo(broadOrder.mOid, broadOrder.mPushToken, 4))
				OrderServingService.getInstance().getNavigator().open(orderId, false, Intent().putExtras(bundle))
				// The push token is dropped only on this direct path. The card path keeps it and
				// passes it into the request instead.
				PushTokenManager.getInstance().remove(orderId)
			}
		}

		@JvmStatic
		private fun requestOrderCard(orderId: String, pushToken: String) {
			OrderRequester.requestOrderCard(orderId, 4, pushToken, object : NetRequestCallback<NOrderCardResponse> {
				override fun onReceiveError(id: String?, response: BaseNetResponse) {
					BroadcastHelper.sendBroadcast(SERIAL_RECEIVED_VIEW_SHOW) {
						it.putExtra(SERIAL_STRIVE_OID, orderId)
					}

					LogService.getInstance().info("${TAG}serial dOrderCard response error")
				}

				override fun onReceiveResponse(id: String?, result: NOrderCardResponse?) {
					LogService.getInstance().info("${TAG}serial dOrderCard response successfully")

					with(result) {
						when {
							// Only a non-null result with errno 0 and non-null data counts as
							// success. A null result, a non-zero errno or missing data all get the
							// same fallback broadcast as a network error.
							this != null && errno == 0 && data != null -> {
								val bundle = Bundle()
								bundle.putSerializable("param_serial_broad_order", data as Serializable)

								BroadcastHelper.sendBroadcast("action_serial_view_show") {
									it.putExtras(bundle)
								}
							}

							else -> {
								BroadcastHelper.sendBroadcast(SERIAL_RECEIVED_VIEW_SHOW) {
									it.putExtra(SERIAL_STRIVE_OID,orderId)
								}
								LogService.getInstance().info("${TAG}serial gopick ResponseOrderCard onReceiveResponse data error------")
							}
						}

					}

				}

			})
		}


	}
}
