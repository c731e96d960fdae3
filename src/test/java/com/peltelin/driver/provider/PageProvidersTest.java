/*
 * Checks the page services. PageNavigatorImpl must turn a fragment with parameters into an
 * activity start, and must start nothing for its default page name. PageJumpProvider must open a
 * link with the order id appended. Each case reads the application's queue of started intents.
 */
package com.peltelin.driver.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.sdk.business.api.PageNavigator;
import com.peltelin.driver.TestApp;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;
import com.peltelin.driver.msg.msgbox.view.pager.MsgListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The page services the registry binds open the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PageProvidersTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * getNextStartedActivity pops from the queue, so successive calls return successive intents
     * and null once none remain.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void navigatorNamesAPageNoModuleOwnsAndOpensIt() {
        PageNavigator navigator = new PageNavigatorImpl();
        // The Object cast makes the map a Map<String, Object>. The value 2 must reach
        // MsgBoxActivity as the int extra "tab"; the default of 0 would show it missing.
        navigator.navigate(new MsgListFragment(), Collections.singletonMap("tab", (Object) 2));
        Intent opened = nextStarted();
        assertEquals(MsgBoxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("tab", 0));

        navigator.openPage(navigator.getDefaultPageName());
        // The default page name must start no activity at all, so the queue stays empty.
        assertEquals(null, nextStarted());
    }

    @Test
    public void jumpSubmitsALinkForItsOrder() {
        // The link already has a query, so oid=42 must be joined with "&"; the 0 argument leaves
        // the link unchanged otherwise.
        new PageJumpProvider().jump("https://example.invalid/page?a=1", 0, "42");
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.invalid/page?a=1&oid=42", opened.getDataString());
    }
}
