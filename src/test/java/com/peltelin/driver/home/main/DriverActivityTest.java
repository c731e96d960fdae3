package com.peltelin.driver.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.didi.sdk.business.view.titlebar.TitleBar;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J5: the personal centre opens under its title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void opensUnderItsTitleBar() {
        DriverActivity activity = Robolectric.buildActivity(DriverActivity.class).setup().get();

        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof TitleBar);
        assertEquals("Personal centre", activity.getTitle().toString());
    }
}
