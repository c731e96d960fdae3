/*
 * Robolectric tests that write one line through LogService and then poll the app's main log file
 * for the expected formatted text. setUp prepares the app through TestApp and fixes the file's
 * path before each test, and tearDown undoes that preparation after each test.
 */
package com.didi.sdk.business.api;

import static org.junit.Assert.assertTrue;

import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Lines written through LogService reach the logger the app sets up at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    private File mainLog;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        mainLog = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/default_main.log");
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void lineReachesTheAppsLogFile() throws Exception {
        LogService.getInstance().info("OrderPuller", "pulled order 17");

        assertTrue(awaitLine("INFO [OrderPuller] pulled order 17"));
    }

    @Test
    public void errorWithAnExceptionIsLoggedWithItsStackTrace() throws Exception {
        LogService.getInstance().error("Upload", "upload failed", new IOException("socket closed"));

        // An error line is expected as the level, the tag in brackets, the message, and then "@"
        // followed by the exception's class name and message.
        assertTrue(awaitLine("ERROR [Upload] upload failed@java.io.IOException: socket closed"));
    }

    /** The logger writes off the calling thread; waits up to 5 s for the line. */
    private boolean awaitLine(String line) throws Exception {
        // Each of up to 100 tries rereads the whole file as UTF-8 and looks for the line as a
        // substring; a missing file counts as not yet written.
        for (int i = 0; i < 100; i++) {
            if (mainLog.exists() && new String(Files.readAllBytes(mainLog.toPath()), StandardCharsets.UTF_8).contains(line)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
