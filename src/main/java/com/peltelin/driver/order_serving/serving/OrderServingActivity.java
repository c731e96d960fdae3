/*
 * Runs the page for the order in service and the work tied to its lifetime. onCreate resolves the
 * order id and shows the copy held in OrderInfoProvider at once. It then asks the server for the
 * detail, starts the state poller, registers the broadcast, destination, fee and scene-message
 * receivers, and starts recording; onDestroy undoes these. Poller ticks come back as a broadcast,
 * and queryOrderState compares the server's state with the held order, opening the trip-end page
 * at STATUS_END. Cancels, serial cards and destination changes arrive the same way and act on
 * orderId.
 */
package com.peltelin.driver.order_serving.serving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.cancel.OrderCancelInfo;
import com.peltelin.driver.order_serving.cancel.OrderCancelManager;
import com.peltelin.driver.order_serving.event.EventDispatcher;
import com.peltelin.driver.order_serving.event.EventListener;
import com.peltelin.driver.order_serving.modifydestination.ModifyDestinationHelper;
import com.peltelin.driver.order_serving.modifydestination.model.ModifyDestinationResultModel;
import com.peltelin.driver.order_serving.modifydestination.model.RequestModifyDestinationModel;
import com.peltelin.driver.order_serving.request.CancelInfoRequest;
import com.peltelin.driver.order_serving.serving.component.map.widgets.SimpleNavCardView;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.PassengerInfoFactory;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.model.CancelInfoResponse;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.presenter.PassengerInfoPresenter;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.view.PassengerInfoContract;
import com.peltelin.driver.order_serving.serving.component.serial.SerialOrderViewFactory;
import com.peltelin.driver.order_serving.serving.component.serial.view.SerialOrderView;
import com.peltelin.driver.order_serving.serving.component.statusbar.model.data.StatusDataManager;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.model.NOrderStateResponse;
import com.peltelin.driver.order_serving.serving.model.OrderDetailResponse;
import com.peltelin.driver.order_serving.serving.orderapi.OrderApi;
import com.peltelin.driver.order_serving.serving.orderapi.RetryCallback;
import com.peltelin.driver.order_serving.serving.orderstate.OrderStatePoller;
import com.peltelin.driver.order_serving.serving.util.PageNavigationListener;
import com.peltelin.driver.order_serving.serving.viewcontroller.ServingViewController;

/**
 * The page of the order in service (extra {@code oid}, else the order the driver is on): the
 * order's pick-up and destination from the server, the passenger panel (its "more" opens the
 * travel detail; the serial order's passenger card) with the scene messages, the serial order's card
 * and the real-time fee. While it
 * is open it polls the order's state, takes the passenger's destination changes and the driver's
 * cancel, and keeps the in-trip recorder going; the order's end opens the trip-end page.
 */
public class OrderServingActivity extends RawActivity implements PageNavigationListener {

    /** The order's state once the trip has ended. */
    static final int STATUS_END = 5;

    /**
     * Shared by loadOrder and queryOrderState.
     */
    private final OrderApi orderApi = new OrderApi();
    /**
     * Started in onCreate and stopped in onDestroy; receiver answers its ACTION_QUERY_ORDER_STATE
     * broadcast with queryOrderState.
     */
    private final OrderStatePoller poller = new OrderStatePoller();
    /**
     * Feeds tag and message boxes to the passenger panel through the callback set in onCreate; its
     * push receiver lives from onCreate to onDestroy.
     */
    private final StatusDataManager statusDataManager = new StatusDataManager();
    /**
     * Builds the passenger panel and its presenter; the override only gives the presenter to its
     * view, and passengerPanel() reads the view back.
     */
    private final PassengerInfoFactory passengerInfo = new PassengerInfoFactory() {
        @Override
        protected void bindViewAndPresenter(PassengerInfoContract view, PassengerInfoPresenter presenter) {
            view.setPresenter(presenter);
        }
    };
    /**
     * The oid extra, or else the current order's id; fee events and cancel broadcasts are checked
     * against it.
     */
    private String orderId;
    private SimpleNavCardView navCard;
    private TextView feeView;
    private SerialOrderView serialOrderView;
    /**
     * Kept so hideSerialOrder removes exactly the view it added.
     */
    private android.view.View serialOrderCard;

    /**
     * Dispatches on the action. The two cancel actions registered in onCreate have no branch of
     * their own and fall to the last test, which closes the page only when params_oid names this
     * page's order.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (OrderStatePoller.ACTION_QUERY_ORDER_STATE.equals(intent.getAction())) {
                queryOrderState();
            } else if ("action_serial_view_show".equals(intent.getAction())) {
                showSerialOrder((BroadOrder) intent.getSerializableExtra("param_serial_broad_order"));
            } else if ("action_serial_view_hide".equals(intent.getAction())) {
                hideSerialOrder();
            } else if ("action_cancel_trip".equals(intent.getAction())) {
                cancelTrip(intent.getStringExtra("current_oid"));
            } else if (orderId != null && orderId.equals(intent.getStringExtra("params_oid"))) {
                // the order was cancelled: the trip-end page shows it
                leave(false);
            }
        }
    };

    /**
     * Only a finished change matters here: a request leaves the page as it is, and a result
     * reloads the detail so the new destination shows.
     */
    private final ModifyDestinationHelper.ModifyDestinationReceiver destinationReceiver =
            new ModifyDestinationHelper.ModifyDestinationReceiver() {
                @Override
                protected void onDestinationModifyRequested(RequestModifyDestinationModel model) {
                }

                @Override
                protected void onDestinationModified(ModifyDestinationResultModel model) {
                    loadOrder();
                }
            };

    /**
     * The text is set through runOnUiThread, so the listener may be called on any thread; events
     * for other orders are ignored.
     */
    private final EventListener feeListener = payload -> runOnUiThread(() -> {
        if (orderId != null && orderId.equals(payload.oid)) {
            feeView.setText(getString(R.string.serving_fee, payload.label));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_serving);
        navCard = findViewById(R.id.serving_nav_card);
        feeView = findViewById(R.id.serving_fee);
        // The extra wins; without it the page serves whatever order OrderServingService reports as
        // current.
        orderId = getIntent().getStringExtra(OrderServingService.Navigator.EXTRA_OID);
        if (orderId == null) {
            orderId = OrderInfoProvider.getCurrentOrder().getOrderId();
        }
        passengerInfo.init(this, null, orderId);
        ((ViewGroup) findViewById(R.id.serving_root)).addView(passengerPanel().getView());
        // On for the page's lifetime and off again in onDestroy.
        ServingViewController.modifyDestinationEnabled = true;
        BroadcastHelper.register(receiver, OrderStatePoller.ACTION_QUERY_ORDER_STATE, "action_cancel_trip",
                "action_serial_view_show", "action_serial_view_hide",
                "action_order_cancel_by_passenger", "action_order_canceled_by_driver");
        ModifyDestinationHelper.registerReceiver(destinationReceiver);
        EventDispatcher.getInstance().register(feeListener);
        // Each box the manager produces sets the panel's tags and message.
        statusDataManager.setCallback(box -> passengerPanel().setTagsAndMessage(box.tags, box.msg));
        statusDataManager.registerPushReceiver();
        // showOrder skips null, so the page starts blank when nothing is held; loadOrder fills it
        // once the server answers.
        showOrder(OrderInfoProvider.getOrder(orderId));
        loadOrder();
        poller.start();
        AudioRecordHelper.getInstance().startRecording();
        // Gets the starting intent here and each later one in onNewIntent.
        BroadOrderServiceProviderImpl.getInstance().filterIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent.
        setIntent(intent);
        BroadOrderServiceProviderImpl.getInstance().filterIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: polling stops, the serial card goes, each receiver is
        // unregistered, the panel's presenter is destroyed and the static flag is reset.
        poller.stop();
        hideSerialOrder();
        BroadcastHelper.unregister(receiver);
        ModifyDestinationHelper.unregisterReceiver(destinationReceiver);
        EventDispatcher.getInstance().unregister(feeListener);
        statusDataManager.unregisterPushReceiver();
        ((PassengerInfoPresenter) passengerInfo.getPresenter()).onDestroy();
        ServingViewController.modifyDestinationEnabled = false;
        super.onDestroy();
    }

    /** The serial (next) order's card, above the passenger panel, in place of any before it. */
    private void showSerialOrder(BroadOrder order) {
        // Any card already shown is destroyed and removed first, so there is at most one serial
        // card.
        hideSerialOrder();
        ViewGroup root = findViewById(R.id.serving_root);
        serialOrderView = new SerialOrderViewFactory(null).create(this, root, order.mOid);
        serialOrderView.onCreate();
        serialOrderCard = serialOrderView.getView();
        // Inserting at the panel's index puts the card just before the panel among serving_root's
        // children.
        root.addView(serialOrderCard, root.indexOfChild(passengerPanel().getView()));
        serialOrderView.showSerialView(order);
    }

    private void hideSerialOrder() {
        if (serialOrderView != null) {
            // The card's component is destroyed before its view is removed.
            serialOrderView.onDestroy();
            ((ViewGroup) findViewById(R.id.serving_root)).removeView(serialOrderCard);
            serialOrderView = null;
        }
    }

    private PassengerInfoContract passengerPanel() {
        return (PassengerInfoContract) passengerInfo.getView();
    }

    @Override
    public void onNavigate(Class<?> page, Bundle params) {
        // Pages asked for by the serving components open as new activities, with the given params
        // as extras.
        startActivity(new Intent(this, page).putExtras(params));
    }

    private void showOrder(NOrderInfo order) {
        if (order != null) {
            // A null order leaves the cards as they were.
            navCard.setFromAdd(order.mFromName);
            navCard.setToAdd(order.destinationName);
            passengerPanel().setToAddress(order.destinationName);
        }
    }

    /** The order's detail from the server, asked again until it comes; it is held as the order in service. */
    private void loadOrder() {
        orderApi.getOrderDetail(orderId, new RetryCallback<OrderDetailResponse>(orderId, 3) {
            @Override
            public void onFailure(String url, BaseNetResponse error) {
                // a closed page asks no more
                if (!isDestroyed()) {
                    super.onFailure(url, error);
                }
            }

            @Override
            public void onOrderDetail(OrderDetailResponse response) {
                // Only a successful answer that carries an order, on a page that is not finishing,
                // is shown; anything else leaves the page as it is.
                if (response != null && response.errno == 0 && response.mCurOrder != null && !isFinishing()) {
                    showOrder(response.mCurOrder);
                    // the scene message of the order's state (a box held for it is already shown)
                    statusDataManager.getMsgBox(response.mCurOrder.orderStatus, orderId, null);
                }
            }
        });
    }

    private void queryOrderState() {
        orderApi.queryOrderState(orderId, new NetCallback<NOrderStateResponse>() {
            @Override
            public void onSuccess(String url, NOrderStateResponse response) {
                NOrderInfo order = OrderInfoProvider.getOrder(orderId);
                // Nothing happens unless the server answered, the order is still held, its state
                // differs and the page is live. Example: held 3 with server 3 returns at once;
                // held 3 with server 4 stores 4 and broadcasts.
                if (response.errno != 0 || response.data == null || order == null
                        || order.orderStatus == response.data.orderStatus || isFinishing()) {
                    return;
                }
                // The held object changes before the broadcast, so receivers reading
                // OrderInfoProvider see the new state.
                OrderInfoProvider.updateOrderStatus(orderId, response.data.orderStatus);
                BroadcastHelper.sendBroadcast("action_order_status_changed");
                if (response.data.orderStatus == STATUS_END) {
                    // The page PageRules returns opens with the scene and this order id, then the
                    // page leaves with orderFinished true.
                    startActivity(PageRules.getInstance().getIntent(OrderServingActivity.this)
                            .putExtra("params_scene", 2).putExtra("params_oid", orderId));
                    leave(true);
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
            }
        });
    }

    /**
     * The driver's cancel goes to the server: once it is taken the driver hears and reads its
     * words and the order is let go; else the trip goes on and the driver reads why.
     */
    private void cancelTrip(String oid) {
        new CancelInfoRequest().fetch(oid, new NetCallback<CancelInfoResponse>() {
            @Override
            public void onSuccess(String url, CancelInfoResponse response) {
                // A server error goes to onFailure: the driver reads errmsg and the order is not
                // let go.
                if (response.errno != 0) {
                    onFailure(url, response);
                    return;
                }
                // The order is let go even when the answer carries no words to speak or show.
                if (response.data != null) {
                    PendingRequestManager.getInstance().speak(response.data.playText, 3);
                    ToastManager.getInstance().showToast(response.data.toast);
                }
                OrderCancelInfo info = new OrderCancelInfo();
                info.orderId = oid;
                info.needAlert = true;
                // Only an accepted cancel reaches OrderCancelManager, flagged so the driver gets
                // an alert.
                OrderCancelManager.getInstance().handleDriverCancelOrder(info);
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
                ToastManager.getInstance().showToast(error.errmsg);
            }
        });
    }

    /** No order is in service any more: the recorder records on for its prolonged time, the page closes. */
    private void leave(boolean orderFinished) {
        // Serving stops first. The broadcast then says whether the order ended (true, from
        // queryOrderState) or was cancelled (false, from receiver), and the page closes.
        OrderServingService.getInstance().stopServing();
        BroadcastHelper.sendBroadcast("action_order_serving_activity_finished",
                intent -> intent.putExtra("isOrderPreFinished", orderFinished));
        finish();
    }
}
