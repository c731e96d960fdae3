/*
 * Holds the app-wide serving state in one shared instance, around servingPage, the intent of the
 * page serving the current order, whose presence means an order is in service. Navigator.open
 * records the order id and a cached order, stores the page and redirects to it; stopServing
 * forgets the page, after which getStatus, isServingPage and the page tag all report no served
 * order. PendingOrderChecker asks the server for a running order and, when one exists, goes
 * through open the same way. The nested helpers are created once with the instance and handed out
 * by getters.
 */
package com.didi.sdk.business.api.serving;

import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import android.content.Intent;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.PageRules;

/**
 * The order in service, if any, and the controller that sends the driver to its page.
 */
public final class OrderServingService {

    private static final OrderServingService INSTANCE = new OrderServingService();

    private final Controller controller = new Controller();

    /**
     * Non-null from Navigator.open until stopServing, and volatile so other threads see the latest
     * page; it holds a component only, no extras.
     */
    private volatile Intent servingPage;

    private OrderServingService() {
    }

    public static OrderServingService getInstance() {
        return INSTANCE;
    }

    public boolean isServing() {
        return servingPage != null;
    }

    public Controller getController() {
        return controller;
    }

    public final class Controller {

        /**
         * Opens the given page, else the page of the order in service, else home.
         */
        public void redirect(Intent target) {
            Intent intent = target != null ? target : servingPage;
            if (intent == null) {
                intent = new Intent(ContextProviderService.getInstance().getContext(),
                        PageRules.getInstance().getHomeActivityClass());
            }
            // The flag lets the start work from a context that is not an Activity; when the stored
            // serving page intent is reused it gains the flag, and setting it again changes
            // nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextProviderService.getInstance().getContext().startActivity(intent);
        }
    }

    private final Navigator navigator = new Navigator();

    public Navigator getNavigator() {
        return navigator;
    }

    public final class Navigator {

        public static final String EXTRA_OID = "oid";

        /**
         * Opens the serving page of the order, its id and the given extras added: the order is
         * the one in service from now on (held as far as it is known until the page loads it).
         */
        public void open(String oid, boolean newTask, Intent extras) {
            Intent target = new Intent(ContextProviderService.getInstance().getContext(),
                    com.peltelin.driver.order_serving.serving.OrderServingActivity.class).putExtra(EXTRA_OID, oid);
            // Only the bundle of the passed intent is copied, not its action, data or component,
            // and its keys replace same-named ones, oid included.
            if (extras != null && extras.getExtras() != null) {
                target.putExtras(extras.getExtras());
            }
            com.peltelin.driver.order_serving.serving.ordercache.OrderCache cache =
                    com.peltelin.driver.order_serving.serving.ordercache.OrderCache.getInstance();
            // With no cached order for the id, an order carrying only mOrderId becomes the cache's
            // current order, so the cache has one with this id before the page loads the full
            // order.
            if (cache.get(oid) == null) {
                com.peltelin.driver.order_serving.serving.model.NOrderInfo order =
                        new com.peltelin.driver.order_serving.serving.model.NOrderInfo();
                order.mOrderId = oid;
                cache.setCurOrder(order);
            }
            currentOrder.setOrderId(oid);
            // Just the component is stored, so a later redirect(null) reopens the page without oid
            // or any other extra.
            servingPage = new Intent().setComponent(target.getComponent());
            controller.redirect(target);
        }
    }

    /**
     * The order in service has ended (or was cancelled): no page serves it any more.
     */
    public void stopServing() {
        // The order cache and the current order id stay as they are; only the page is forgotten.
        servingPage = null;
    }

    private final Serving serving = new Serving();

    /**
     * The order being served as the location stream reads it.
     */
    public Serving getServingInfo() {
        return serving;
    }

    /**
     * Returns the same object as getServingInfo.
     */
    public Serving getServingState() {
        return serving;
    }

    /**
     * The served order's state and billing data.
     */
    public static final class Serving {

        private Serving() {
        }

        /**
         * The order in service, while a serving page serves it.
         */
        public ServingStatus getStatus() {
            // isServing is read on every call, so the answer changes as soon as open or
            // stopServing runs.
            return getInstance().isServing()
                    ? com.peltelin.driver.order_serving.serving.ordercache.OrderCache.getInstance().getCurOrder() : null;
        }

        public BroadOrder getCurrentOrder() {
            return null;
        }

        public String getBillingData(String orderId) {
            return com.peltelin.driver.order_serving.serving.ordercache.OrderCache.getInstance().getPlutusData(orderId);
        }

        public String getCarpoolBillingData(String orderId) {
            return null;
        }

        /**
         * The orders served together with the order (a carpool); none while no order state is kept.
         */
        public java.util.List<ServingStatus> getRelatedOrders(String orderId) {
            // Collections.emptyList is immutable, so adding to the returned list throws
            // UnsupportedOperationException.
            return java.util.Collections.emptyList();
        }
    }

    private final CurrentOrder currentOrder = new CurrentOrder();

    /**
     * The id of the order the driver is on; the trip-end page clears it when the driver is done.
     */
    public CurrentOrder getCurrentOrder() {
        return currentOrder;
    }

    public static final class CurrentOrder {

        /**
         * Public and volatile: a write through the field or setOrderId is seen by other threads;
         * open sets it to the opened id.
         */
        public volatile String mOrderId;

        private CurrentOrder() {
        }

        public String getOrderId() {
            return mOrderId;
        }

        public void setOrderId(String orderId) {
            this.mOrderId = orderId;
        }
    }

    /**
     * Whether the page is the serving page of the order in service.
     */
    public boolean isServingPage(android.app.Activity activity) {
        // Read once into a local, so a stopServing between the checks cannot make it null halfway
        // through.
        Intent page = servingPage;
        // A match needs the same fully qualified name, so a subclass of the serving page does not
        // match.
        return activity != null && page != null && page.getComponent() != null
                && page.getComponent().getClassName().equals(activity.getClass().getName());
    }

    private final PendingOrderChecker pendingOrderChecker = new PendingOrderChecker();

    public PendingOrderChecker getPendingOrderChecker() {
        return pendingOrderChecker;
    }

    /**
     * The check, at the home page's start, for an order the driver is still on: the server's
     * running order opens its serving page; the result goes out as the local broadcast
     * {@code action_running_order_result} ({@code param_running_order_result}: 1 an order is
     * running, 0 none, -1 the server could not tell).
     */
    public static final class PendingOrderChecker {

        public static final String ACTION_RUNNING_ORDER_RESULT = "action_running_order_result";

        /**
         * True from check() until a reply is handled; volatile for readers on other threads.
         */
        private volatile boolean checking;

        private PendingOrderChecker() {
        }

        public boolean isChecking() {
            return checking;
        }

        public void check() {
            checking = true;
            new com.peltelin.driver.order_serving.serving.orderapi.OrderApi().getRunningOrder(
                    new com.didi.sdk.foundation.net.NetCallback<com.peltelin.driver.order_serving.serving.model.NRunningOrderResponse>() {
                        @Override
                        public void onSuccess(String url, com.peltelin.driver.order_serving.serving.model.NRunningOrderResponse response) {
                            // A server error code counts as unknown (-1) even when data came back;
                            // errno 0 with data id "42" opens order 42 and sends 1.
                            if (response.errno != 0) {
                                finish(-1);
                            } else if (response.data == null || android.text.TextUtils.isEmpty(response.data.mOrderId)) {
                                finish(0);
                            } else {
                                // The server's order becomes the cache's current order before open
                                // runs its cache check for the id.
                                com.peltelin.driver.order_serving.serving.ordercache.OrderCache.getInstance().setCurOrder(response.data);
                                getInstance().getNavigator().open(response.data.mOrderId, true, null);
                                finish(1);
                            }
                        }

                        @Override
                        public void onFailure(String url, com.didi.sdk.foundation.net.BaseNetResponse error) {
                            // A network failure reports -1, the same as a server error.
                            finish(-1);
                        }
                    });
        }

        private void finish(int result) {
            // The flag is cleared before the broadcast, so a receiver calling isChecking sees
            // false.
            checking = false;
            com.didi.sdk.foundation.tools.BroadcastHelper.sendBroadcast(ACTION_RUNNING_ORDER_RESULT,
                    intent -> intent.putExtra("param_running_order_result", result));
        }
    }

    /**
     * ServingEvents and ServingApi have package-private constructors, so these fields hold the
     * instances every caller shares.
     */
    private final ServingEvents servingEvents = new ServingEvents();

    public ServingEvents getServingEvents() {
        return servingEvents;
    }

    private final ServingApi servingApi = new ServingApi();

    public ServingApi getServingApi() {
        return servingApi;
    }

    private final OrderManager orderManager = new OrderManager();

    public OrderManager getOrderManager() {
        return orderManager;
    }

    /**
     * The orders the driver holds (OrderInfoProvider).
     */
    public static final class OrderManager {

        private OrderManager() {
        }

        public com.peltelin.driver.order_serving.serving.model.NOrderInfo getOrder(String oid) {
            // Looks the order up through OrderInfoProvider on every call; nothing is kept here.
            return com.peltelin.driver.order_serving.OrderInfoProvider.getOrder(oid);
        }
    }

    /**
     * OrderApi also answers detail requests; this one instance serves every getOrderDetailProvider
     * caller, apart from the one each check() creates.
     */
    private final OrderDetailFetcher orderDetailProvider =
            new com.peltelin.driver.order_serving.serving.orderapi.OrderApi();

    public OrderDetailFetcher getOrderDetailProvider() {
        return orderDetailProvider;
    }

    /**
     * Names the page of the order in service "order_serving"; it knows no other page.
     */
    public com.didi.sdk.business.api.PageTagManager.Callback getPageResolver() {
        return pageResolver;
    }

    /**
     * Reads servingPage on each call, so the tag follows open and stopServing; though declared
     * after its getter, it is set during construction, before any call.
     */
    private final com.didi.sdk.business.api.PageTagManager.Callback pageResolver =
            new com.didi.sdk.business.api.PageTagManager.Callback() {
                @Override
                public String getPageTag(android.app.Activity activity) {
                    Intent page = servingPage;
                    return page != null && page.getComponent() != null && activity != null
                            && activity.getClass().getName().equals(page.getComponent().getClassName())
                            ? "order_serving" : null;
                }

                @Override
                public String getPageTag(androidx.fragment.app.Fragment fragment) {
                    // Fragments never get a tag from this resolver.
                    return null;
                }
            };
}
