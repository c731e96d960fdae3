/*
 * Checks that a track inserted through the database singleton survives closing the database and
 * dropping the singleton, comes back only for its own phone value, and is removed by deleting the
 * id that insert returned. Every database call is submitted to one single-thread executor and
 * awaited, so calls run off the test thread and in submission order. Reflection clears the static
 * instance field between the write and the read, so the next getInstance call has to open the
 * database again.
 */
package com.didi.sdk.business.location_report.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The track store keeps the points until they are reported, across a reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverDatabaseTest {

    /**
     * One worker thread serialises the database calls. A field initializer runs once per test
     * instance, so each test gets its own worker, and tearDown shuts it down.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        worker.shutdown();
        TestApp.tearDown();
    }

    private <T> T onWorker(Callable<T> task) throws Exception {
        // Blocks the test thread until the task has finished and returns its value. An exception
        // thrown inside the task surfaces here, wrapped by the future.
        return worker.submit(task).get();
    }

    @Test
    public void aTrackWrittenIsReadBackAfterReopeningAndDeletedUpToItsId() throws Exception {
        Track track = new Track();
        track.phone = "enc-phone";
        track.extraPoint = "extra";
        track.orderInfo = new Track.OrderInfo(4, "t-1", 1);
        track.location = new Track.LocationSnapshot();
        track.location.latitude = 39.9;
        track.location.longitude = 116.4;
        track.location.provider = "gps";
        // The id that insert returns is what the read-back and the delete are checked against.
        long id = onWorker(() -> DriverDatabase.getInstance().insert(track));

        DriverDatabase.getInstance().close();
        // Nulling the static instance after close means the query below is answered by a newly
        // created instance rather than the one that did the insert.
        Field instance = DriverDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        List<Track> read = onWorker(() -> DriverDatabase.getInstance().queryTracks("enc-phone", 10));
        assertEquals(1, read.size());
        Track back = read.get(0);
        assertEquals(id, (long) back.id);
        assertEquals("extra", back.extraPoint);
        assertEquals("t-1", back.orderInfo.trackId);
        assertEquals(116.4, back.location.longitude, 0);
        // The track was written with no sensor data, and it must read back as null.
        assertNull(back.sensor);
        // A different phone value matches no rows, so the query filters by phone.
        assertEquals(0, (int) onWorker(() -> DriverDatabase.getInstance().queryTracks("other", 10).size()));

        // Deleting by the returned id affects exactly one row, and after that the same phone query
        // returns nothing.
        assertEquals(1, (int) onWorker(() -> DriverDatabase.getInstance().deleteById(id)));
        assertEquals(0, (int) onWorker(() -> DriverDatabase.getInstance().queryTracks("enc-phone", 10).size()));
    }
}
