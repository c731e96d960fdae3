package com.didi.sdk.business.api.broadorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.orderselector.OrderSelectorManager;
import com.didi.sdk.business.api.orderselector.OrderSelectorServiceProvider;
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
 * J27: the registry's lookups while the generated table is not in the build: every form finds no
 * provider, and the facades over it answer as their callers expect of a missing provider.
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
    public void everyLookupFormFindsNoProviderWithoutTheTable() {
        assertNull(ServiceRegistry.find(BroadOrderServiceProvider.class).get());
        assertNull(ServiceRegistry.lookup(BroadOrderServiceProvider.class).get());
        assertNull(ServiceRegistry.getService(OrderSelectorServiceProvider.class).get());
        // the start's lookup of the modules' start-up parts
        assertFalse(ServiceLoader.load(ApplicationLifecycleListener.class).iterator().hasNext());
    }

    @Test
    public void facadesWithNoProviderLetEveryOrderThroughAndShowNothing() {
        BroadOrderServiceProviderImpl broadOrders = BroadOrderServiceProviderImpl.getInstance();
        assertFalse(broadOrders.isFilteringEnabled());
        assertFalse(broadOrders.filterActivity(null));
        assertNull(broadOrders.getFilterOrder());
        assertNull(broadOrders.getFilterOrderLiveData());
        broadOrders.setFilterMode(1);

        OrderSelectorManager selector = OrderSelectorManager.getInstance();
        assertNull(selector.getTabConfig());
        selector.show(0, RuntimeEnvironment.getApplication(), "1", "Beijing", "Tianjin", null);
    }
}
