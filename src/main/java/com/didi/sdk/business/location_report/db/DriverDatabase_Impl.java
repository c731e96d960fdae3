/*
 * Describes the track table once in COLUMNS and uses that list both to create the table and to
 * check an existing one against it. Room's open helper drives the delegate: it creates the tables
 * for a new file, checks the schema, drops tables on a destructive migration and runs onOpen each
 * time the file opens. The DAO is created lazily and shared, and clearAllTables empties the table
 * off the main thread.
 */
package com.didi.sdk.business.location_report.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of DriverDatabase, in the form Room generates: the track table's schema
 * and its DAO.
 */
public final class DriverDatabase_Impl extends DriverDatabase {

    /**
     * Written into room_master_table when the tables are created; on open, Room compares the
     * stored value with this one to tell whether the file holds this schema.
     */
    private static final String IDENTITY_HASH = "7d1f0c5a3b2e4f6a8c9d0e1f2a3b4c5d";

    /**
     * Column name and SQLite type, in table order. The first entry must stay id, because table
     * creation skips it and validation marks index 0 as the primary key.
     */
    private static final String[][] COLUMNS = {
            {"id", "INTEGER"}, {"phone", "TEXT"}, {"map_extra_point_data", "BLOB"},
            {"flag_carpool", "INTEGER"}, {"order_status", "INTEGER"}, {"track_id", "TEXT"},
            {"lat", "REAL"}, {"lng", "REAL"}, {"timestamp", "INTEGER"}, {"accuracy", "REAL"},
            {"speed", "REAL"}, {"direction", "REAL"}, {"provider", "TEXT"},
            {"accelerometer_x", "REAL"}, {"accelerometer_y", "REAL"}, {"accelerometer_z", "REAL"},
            {"orientation_pitch", "REAL"}, {"orientation_yaw", "REAL"}, {"orientation_roll", "REAL"},
    };

    /**
     * Volatile, so a DAO published inside getTrackDao's lock is seen fully built by threads that
     * read it without the lock.
     */
    private volatile TrackDao trackDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT");
                // The loop starts at 1 because id was already written with its primary key clause;
                // for example, entry 1 appends ", `phone` TEXT".
                for (int i = 1; i < COLUMNS.length; i++) {
                    sql.append(", `").append(COLUMNS[i][0]).append("` ").append(COLUMNS[i][1]);
                }
                db.execSQL(sql.append(")").toString());
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed row 42 holds the hash, and OR REPLACE keeps a single row if creation runs
                // again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `track`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database must be stored and the invalidation tracker set up before the
                // builder's callbacks run, since those may already query.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(COLUMNS.length);
                for (int i = 0; i < COLUMNS.length; i++) {
                    // Every column is expected nullable with no default, with primary key position
                    // 1 for id and 0 for the rest; for example, "lat" becomes (REAL, pk 0).
                    columns.put(COLUMNS[i][0], new TableInfo.Column(COLUMNS[i][0], COLUMNS[i][1], false, i == 0 ? 1 : 0, null, 1));
                }
                TableInfo expected = new TableInfo("track", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "track");
                // Any difference in names, types, nullability or keys fails validation, and Room
                // then refuses to open the database, reporting both schemas.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "track(com.didi.sdk.business.location_report.db.Track).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches only the track table; the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "track");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete and VACUUM below block on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `track`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the delete succeeded; the checkpoint copies the WAL into the
            // main file before space is reclaimed.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TrackDao getTrackDao() {
        if (trackDao != null) {
            return trackDao;
        }
        synchronized (this) {
            if (trackDao == null) {
                trackDao = new TrackDaoImpl(this);
            }
            return trackDao;
        }
    }
}
