/*
 * Checks how the broad-order facade and the location report's order filter chain judge real
 * activities that Robolectric builds. The two empty activity classes differ only in the
 * OrderFiltering annotation with DISCARD mode. The facade and the chain are expected to treat the
 * unannotated page as one that takes orders and the annotated page as one that does not. Most
 * tests set up a page so it is resumed, then ask the chain for its result with a null argument.
 * The broad-order cache is cleared before and after each test so that an order left by one test
 * cannot change another test's listen status.
 */
package com.didi.sdk.business.location_report.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.location_report.CollectLocationInfoManager;
import com.didi.sdk.business.location_report.OrderFilterChain;
import com.didi.sdk.business.view.BaseRawActivity;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The broad-order facade reaches its bound provider, and the location stream's order filter chain
 * reports the driver's listening state by CollectStatusFilter's rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenStateTest {

    /**
     * Without the OrderFiltering annotation, this page counts as one that takes orders.
     */
    public static class TakingPage extends BaseRawActivity {
    }

    /**
     * DISCARD on this page makes both the facade and the chain treat it as a page that takes no
     * orders.
     */
    @BroadOrderServiceProvider.OrderFiltering(mode = BroadOrderServiceProvider.OrderFilteringPolicy.DISCARD)
    public static class NotTakingPage extends BaseRawActivity {
    }

    /**
     * Every test assigns this, directly or through listenState, because tearDown drives it through
     * pause, stop and destroy and would throw on null.
     */
    private ActivityController<?> page;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        BroadOrderManager.getInstance().getBroadOrderCache().clear();
    }

    @After
    public void tearDown() throws Exception {
        page.pause().stop().destroy();
        BroadOrderManager.getInstance().getBroadOrderCache().clear();
        TestApp.tearDown();
    }

    private BroadOrderHelper listenState(Class<? extends BaseRawActivity> front) {
        // setup() takes the activity through to resumed, so it is the page in front when the chain
        // is consulted.
        page = Robolectric.buildActivity(front).setup();
        OrderFilterChain chain = CollectLocationInfoManager.getInstance().getOrderFilterChain();
        // A null result means no filter in the chain objected. The last test expects exactly that
        // for an order-taking page with an empty cache.
        return chain.findFilterResult(null);
    }

    @Test
    public void theFacadeAsksTheBoundProviderWhetherAPageTakesOrders() {
        page = Robolectric.buildActivity(TakingPage.class).setup();
        BroadOrderServiceProviderImpl facade = BroadOrderServiceProviderImpl.getInstance();
        assertTrue(facade.filterActivity((BaseRawActivity) page.get()));
        // This activity is only built and never set up, yet its annotation alone is enough for the
        // facade to answer false.
        assertFalse(facade.filterActivity(Robolectric.buildActivity(NotTakingPage.class).get()));
        // Checking pages only queries them, and the facade's filtering flag is still expected to
        // read false.
        assertFalse(facade.isFilteringEnabled());
    }

    @Test
    public void aPageThatTakesNoOrdersReportsCannotListen() {
        BroadOrderHelper state = listenState(NotTakingPage.class);
        // For a DISCARD page, the chain's result carries listen status 1002 and rt status 1.
        assertEquals(Integer.valueOf(1002), state.getListenStatus());
        assertEquals(Integer.valueOf(1), state.getRtStatus());
    }

    @Test
    public void anOrderBeingBroadcastReportsItsFilterResult() {
        BroadOrder order = new BroadOrder();
        order.mOid = "o1";
        // A cached order gives status 1004 even though the front page takes orders, so the order
        // check wins over the page check.
        BroadOrderManager.getInstance().getBroadOrderCache().setOrder(order);
        assertEquals(Integer.valueOf(1004), listenState(TakingPage.class).getListenStatus());
    }

    @Test
    public void aPageThatTakesOrdersWithNoOrderCanListen() {
        assertNull(listenState(TakingPage.class));
    }
}
