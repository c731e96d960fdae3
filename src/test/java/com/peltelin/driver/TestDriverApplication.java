/*
 * Runs the app's own start between TestApp's reset of the state left by earlier tests and its
 * patching of the singletons that were kept.
 */
package com.peltelin.driver;

import com.peltelin.driver.app.DriverApplication;

/**
 * The app's own Application for the tests (robolectric.properties): it forgets the previous
 * test's app first, as a new process would, then starts as the app does.
 */
public class TestDriverApplication extends DriverApplication {

    @Override
    public void onCreate() {
        try {
            TestApp.newProcess(this);
            super.onCreate();
            TestApp.afterStart();
        } catch (Exception e) {
            // Reflection's checked exceptions are rethrown unchecked, because onCreate cannot
            // declare them.
            throw new IllegalStateException(e);
        }
    }
}
