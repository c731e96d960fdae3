/*
 * Each test runs between TestApp's setUp and tearDown. The tests read the registry through its
 * public lookup classes, except the table test, which reads the private providers map by
 * reflection and compares it with what ServiceLoader makes.
 */
package com.didi.sdk.business.api.broadorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.AssistantWindowServiceProvider;
import com.didi.sdk.business.api.PageTracker;
import com.didi.sdk.business.api.orderselector.OrderSelectorManager;
import com.didi.sdk.business.api.push.BusinessApi;
import com.didi.sdk.business.assistantwindow.AssistantWindowProxy;
import com.didi.sdk.business.carstatus.InterceptDialogProvider;
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderListFragment;
import com.didi.sdk.business.view.toast.ToastInitCallbacks;
import com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener;
import com.didi.sdk.foundation.push.PushServiceProviderImpl;
import com.didichuxing.foundation.registry.Registry;
import com.didichuxing.foundation.registry.ServiceFinder;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The generated table is the registry: every lookup form finds the provider it binds and none
 * for a service it does not bind, the start's lookups reach their in-tree providers in the table's
 * order, every binding makes its provider, and a facade reaches its bound provider.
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
    public void everyLookupFormFindsTheTablesProviderAndNoneForAnUnboundService() {
        // The push binding serves as the reference: all six lookup forms must return this same
        // instance, so assertSame fails if any form made a second provider.
        Object push = ServiceRegistry.find(BusinessApi.class).get();
        assertTrue(push instanceof PushServiceProviderImpl);
        assertSame(push, ServiceRegistry.lookup(BusinessApi.class).get());
        assertSame(push, ServiceRegistry.getService(BusinessApi.class).get());
        assertSame(push, ServiceLoader.load(BusinessApi.class).get());
        assertSame(push, ServiceFinder.find(BusinessApi.class).iterator().next());
        assertSame(push, Registry.getInstances(BusinessApi.class).iterator().next());
        // InterceptDialogProvider has no binding, so get() gives null and the iterator is empty,
        // and no lookup throws.
        assertNull(ServiceRegistry.getService(InterceptDialogProvider.class).get());
        assertFalse(ServiceLoader.load(InterceptDialogProvider.class).iterator().hasNext());
        // the start's lookups: the floating window, and its start-up parts in the table's order
        assertTrue(ServiceLoader.load(AssistantWindowServiceProvider.class).get() instanceof AssistantWindowProxy);
        List<ApplicationLifecycleListener> parts = new ArrayList<>();
        ServiceLoader.load(ApplicationLifecycleListener.class).forEach(parts::add);
        // Five start-up listeners are bound, and only the first and the last are checked, which
        // pins the table's order at both ends.
        assertEquals(5, parts.size());
        assertTrue(parts.get(0) instanceof ToastInitCallbacks);
        assertTrue(parts.get(4) instanceof HybridApplicationLifecycleListener);
    }

    @Test
    public void everyBindingOfTheTableMakesItsProvider() throws Exception {
        // Reads the private static providers map, which maps each service to its set of provider
        // classes, so the check covers every binding without listing any of them here.
        Field field = Class.forName("com.didichuxing.foundation.registry.ServiceRegistry").getDeclaredField("providers");
        field.setAccessible(true);
        int made = 0;
        for (Map.Entry<Class<?>, Set<Class<?>>> binding : ((Map<Class<?>, Set<Class<?>>>) field.get(null)).entrySet()) {
            List<Class<?>> types = new ArrayList<>();
            // Each provider that ServiceLoader yields must implement the service, and the provider
            // classes in iteration order must equal the set's order, so the set's iteration order
            // is the lookup order.
            for (Object provider : ServiceLoader.load(binding.getKey())) {
                assertTrue(binding.getKey().isInstance(provider));
                types.add(provider.getClass());
                made++;
            }
            assertEquals(new ArrayList<>(binding.getValue()), types);
        }
        // 153 is the total number of providers made across all bindings; adding a binding to the
        // table or removing one changes this total, so the expected count must change with it.
        assertEquals(153, made);
    }

    @Test
    public void theOrderHallFacadeReachesItsBoundProvider() {
        OrderSelectorManager selector = OrderSelectorManager.getInstance();
        // The tab config must also implement PageNameResolver; otherwise the cast throws
        // ClassCastException.
        PageTracker.PageNameResolver names = (PageTracker.PageNameResolver) selector.getTabConfig();
        assertEquals("order_selector_instant_list", names.getFragmentPageName(new InstantOrderListFragment()));
        // show is only called, with no assertion, so the test passes as long as the facade reaches
        // its bound provider without throwing.
        selector.show(0, RuntimeEnvironment.getApplication(), "1", "Beijing", "Tianjin", null);
    }
}
