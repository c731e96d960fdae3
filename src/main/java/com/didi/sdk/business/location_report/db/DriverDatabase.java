/*
 * Hands out one lazily built Room database per process, and its insert, delete and query helpers
 * forward to the track DAO; callers reach them through getInstance.
 */
package com.didi.sdk.business.location_report.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.didi.sdk.business.api.ContextProviderService;

import java.util.List;

/**
 * The app's database of track points (Room; its generated implementation is DriverDatabase_Impl).
 * Callers run it off the main thread.
 */
@Database(entities = {Track.class}, version = 1, exportSchema = false)
public abstract class DriverDatabase extends RoomDatabase {

    private static final String NAME = "driver_track.db";

    private static volatile DriverDatabase instance;

    public static DriverDatabase getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (DriverDatabase.class) {
                if (instance == null) {
                    // fallbackToDestructiveMigration makes Room drop and recreate the track table
                    // when the stored version has no migration path, so unsent points are lost
                    // instead of the open failing.
                    instance = Room.databaseBuilder(ContextProviderService.getInstance().getContext(), DriverDatabase.class, NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract TrackDao getTrackDao();

    public long insert(Track track) {
        return getTrackDao().insert(track);
    }

    // Deletes every row with an id up to and including the given one, not only that row.
    public int deleteById(long id) {
        return getTrackDao().deleteById(id);
    }

    public int deleteAll() {
        return getTrackDao().deleteAll();
    }

    public List<Track> queryTracks(String phone, long limit) {
        return getTrackDao().findTracks(phone, limit);
    }
}
