package com.didi.sdk.business.api.broadorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.PageTracker;
import com.didi.sdk.business.api.orderselector.OrderSelectorManager;
import com.didi.sdk.business.api.push.BusinessApi;
import com.didi.sdk.business.carstatus.InterceptDialogProvider;
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderListFragment;
import com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener;
import com.didi.sdk.foundation.push.PushServiceProviderImpl;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J27: the registry's lookups while the generated table is not in the build: every form finds a
 * bound provider and none for an unbound service, and the facades over a missing provider answer
 * as their callers expect.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryLookupTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void everyLookupFormFindsTheBoundProviderAndNoneForAnUnboundService() {
        Object push = ServiceRegistry.find(BusinessApi.class).get();
        assertTrue(push instanceof PushServiceProviderImpl);
        assertSame(push, ServiceRegistry.lookup(BusinessApi.class).get());
        assertSame(push, ServiceRegistry.getService(BusinessApi.class).get());
        assertSame(push, ServiceLoader.load(BusinessApi.class).get());
        assertNull(ServiceRegistry.getService(InterceptDialogProvider.class).get());
        // the start's lookup of the modules' start-up parts
        assertTrue(ServiceLoader.load(ApplicationLifecycleListener.class).iterator().next()
                instanceof HybridApplicationLifecycleListener);
    }

    @Test
    public void theOrderHallFacadeReachesItsBoundProvider() {
        OrderSelectorManager selector = OrderSelectorManager.getInstance();
        PageTracker.PageNameResolver names = (PageTracker.PageNameResolver) selector.getTabConfig();
        assertEquals("order_selector_instant_list", names.getFragmentPageName(new InstantOrderListFragment()));
        selector.show(0, RuntimeEnvironment.getApplication(), "1", "Beijing", "Tianjin", null);
    }
}
