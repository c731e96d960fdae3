/*
 * Opens the order hall the way actionStart does, builds the activity from the intent it started,
 * and checks that the pager and the tab bar each hold a single tab titled with the instant-order
 * string. It then checks that the back button finishes the activity. No server is started, so only
 * the page's frame is checked.
 */
package com.didi.sdk.business.orderselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.didi.sdk.business.orderselector.view.OrderSelectorActivity;
import com.didi.sdk.tools.widgets.XViewPager;
import com.google.android.material.tabs.TabLayout;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order hall, opened as the deep-link router opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSelectorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void opensWithItsTabAndClosesOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        // actionStart is given null and still starts the page; the intent is read back from the
        // application's started intents.
        OrderSelectorActivity.actionStart(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderSelectorActivity.class.getName(), started.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<OrderSelectorActivity> controller =
                Robolectric.buildActivity(OrderSelectorActivity.class, started).setup();
        OrderSelectorActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = page.findViewById(R.id.tabBar);
        // Pager adapter and tab bar must agree: one page, one tab.
        assertEquals(1, ((XViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, tabs.getTabCount());
        assertEquals(app.getString(R.string.order_selector_tab_instant), tabs.getTabAt(0).getText().toString());

        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
        // The controller is torn down here, since this class's tearDown does not hold it.
        controller.pause().stop().destroy();
    }
}
