/*
 * Builds and opens the Room-backed SQLite store for home message cards, which all live in the
 * single table broadcastcard. createOpenHelper gives RoomOpenHelper a delegate at schema version 2
 * that creates, drops, validates and opens that table, and passes each of these lifecycle events
 * on to any registered RoomDatabase callbacks. onOpen records the opened database and starts the
 * invalidation tracker, which watches only broadcastcard. getDao lazily hands out one shared
 * BroadcastCardDaoImpl for all callers, and clearAllTables empties the table away from the main
 * thread.
 */
package com.peltelin.driver.msg.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class HomeMsgDb_Impl extends HomeMsgDb {
    /**
     * Marked volatile so a thread that reads it without the lock in getDao sees either null or a
     * fully built DAO, never a partly constructed one.
     */
    private volatile HomeMsgDao homeMsgDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 is compared with the version stored in the database file to decide whether a
        // migration or a fresh create must run before the schema is used.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // msg_id is the primary key, so a second row with the same id cannot coexist.
                // Every column's type and NOT NULL flag here must match the expected columns in
                // onValidateSchema, or opening the database fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `broadcastcard` (`msg_id` TEXT NOT NULL, `uid` TEXT, `read` INTEGER NOT NULL, `scene_type` INTEGER NOT NULL, `title` TEXT, `sub_title` TEXT, `tts_text` TEXT, `disappear_time` INTEGER NOT NULL, `text` TEXT, `sub_text` TEXT, `msg_type` INTEGER NOT NULL, `msg_sub_type` INTEGER NOT NULL, `left_pic_url` TEXT, `could_cancel` INTEGER NOT NULL, `mShowInMsgList` INTEGER NOT NULL, `source` TEXT, `posType` INTEGER NOT NULL, `showType` INTEGER NOT NULL, `pushTime` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `voiceUrl` TEXT, `portalType` INTEGER NOT NULL, `portalUrl` TEXT, `urgent` INTEGER NOT NULL, `picUrl` TEXT, `redirect_type` INTEGER NOT NULL, `announceType` INTEGER NOT NULL, `bc_type` INTEGER NOT NULL, `h5_text` TEXT, `needPublicParams` INTEGER NOT NULL, `needShow` INTEGER NOT NULL, `extendValue` TEXT, `oid` TEXT, `statistics_content` TEXT, `tag_color` TEXT, `tag_text` TEXT, `pic_url` TEXT, `button_type` INTEGER, `button_text` TEXT, `button_url` TEXT, `bottom_type` INTEGER, `bottom_text` TEXT, `bottom_url` TEXT, `disappear_msg_id` TEXT, `disappear_type` INTEGER, PRIMARY KEY(`msg_id`))");
                // These five single-column indexes must match the five entries built into the
                // indices set in onValidateSchema, by both name and column.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_broadcastcard_msg_type` ON `broadcastcard` (`msg_type`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_broadcastcard_msg_sub_type` ON `broadcastcard` (`msg_sub_type`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_broadcastcard_pushTime` ON `broadcastcard` (`pushTime`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_broadcastcard_disappear_time` ON `broadcastcard` (`disappear_time`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_broadcastcard_uid` ON `broadcastcard` (`uid`)");
                // Room keeps its bookkeeping in room_master_table, which sits outside the entity
                // table.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row 42 stores the identity hash. It must be the same string as the
                // first hash passed to RoomOpenHelper below, because that stored value is compared
                // on every open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ceb074cef208dbc713169aa2843c4d7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only broadcastcard is dropped here; room_master_table is left in place.
                // Callbacks are then told that a destructive migration took place.
                db.execSQL("DROP TABLE IF EXISTS `broadcastcard`");
                // mCallbacks stays null when no callbacks were registered, so each of the
                // forwarding loops checks for null before it iterates.
                if (HomeMsgDb_Impl.this.mCallbacks != null) {
                    int size = HomeMsgDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) HomeMsgDb_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (HomeMsgDb_Impl.this.mCallbacks != null) {
                    int size = HomeMsgDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) HomeMsgDb_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first so the invalidation tracker and the onOpen callbacks that
                // follow already work against the open database.
                HomeMsgDb_Impl.this.mDatabase = db;
                HomeMsgDb_Impl.this.internalInitInvalidationTracker(db);
                if (HomeMsgDb_Impl.this.mCallbacks != null) {
                    int size = HomeMsgDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) HomeMsgDb_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Any FTS sync triggers are removed before migrations run, so that migration steps
                // do not fire them.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 45 matches the 45 columns put below. The Column arguments are
                // name, SQL type, not-null flag, primary-key position (0 means not part of the
                // key), default value and origin.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(45);
                // msg_id is the only column with a primary-key position, which is 1, matching
                // PRIMARY KEY(`msg_id`) in the create statement.
                columns.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, 1));
                columns.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                columns.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                columns.put("scene_type", new TableInfo.Column("scene_type", "INTEGER", true, 0, null, 1));
                columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                columns.put("sub_title", new TableInfo.Column("sub_title", "TEXT", false, 0, null, 1));
                columns.put("tts_text", new TableInfo.Column("tts_text", "TEXT", false, 0, null, 1));
                columns.put("disappear_time", new TableInfo.Column("disappear_time", "INTEGER", true, 0, null, 1));
                columns.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                columns.put("sub_text", new TableInfo.Column("sub_text", "TEXT", false, 0, null, 1));
                columns.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", true, 0, null, 1));
                columns.put("msg_sub_type", new TableInfo.Column("msg_sub_type", "INTEGER", true, 0, null, 1));
                columns.put("left_pic_url", new TableInfo.Column("left_pic_url", "TEXT", false, 0, null, 1));
                columns.put("could_cancel", new TableInfo.Column("could_cancel", "INTEGER", true, 0, null, 1));
                columns.put("mShowInMsgList", new TableInfo.Column("mShowInMsgList", "INTEGER", true, 0, null, 1));
                columns.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                columns.put("posType", new TableInfo.Column("posType", "INTEGER", true, 0, null, 1));
                columns.put("showType", new TableInfo.Column("showType", "INTEGER", true, 0, null, 1));
                columns.put("pushTime", new TableInfo.Column("pushTime", "INTEGER", true, 0, null, 1));
                columns.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, 1));
                columns.put("voiceUrl", new TableInfo.Column("voiceUrl", "TEXT", false, 0, null, 1));
                columns.put("portalType", new TableInfo.Column("portalType", "INTEGER", true, 0, null, 1));
                columns.put("portalUrl", new TableInfo.Column("portalUrl", "TEXT", false, 0, null, 1));
                columns.put("urgent", new TableInfo.Column("urgent", "INTEGER", true, 0, null, 1));
                columns.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, 1));
                columns.put("redirect_type", new TableInfo.Column("redirect_type", "INTEGER", true, 0, null, 1));
                columns.put("announceType", new TableInfo.Column("announceType", "INTEGER", true, 0, null, 1));
                columns.put("bc_type", new TableInfo.Column("bc_type", "INTEGER", true, 0, null, 1));
                columns.put("h5_text", new TableInfo.Column("h5_text", "TEXT", false, 0, null, 1));
                columns.put("needPublicParams", new TableInfo.Column("needPublicParams", "INTEGER", true, 0, null, 1));
                columns.put("needShow", new TableInfo.Column("needShow", "INTEGER", true, 0, null, 1));
                columns.put("extendValue", new TableInfo.Column("extendValue", "TEXT", false, 0, null, 1));
                columns.put("oid", new TableInfo.Column("oid", "TEXT", false, 0, null, 1));
                columns.put("statistics_content", new TableInfo.Column("statistics_content", "TEXT", false, 0, null, 1));
                columns.put("tag_color", new TableInfo.Column("tag_color", "TEXT", false, 0, null, 1));
                columns.put("tag_text", new TableInfo.Column("tag_text", "TEXT", false, 0, null, 1));
                columns.put("pic_url", new TableInfo.Column("pic_url", "TEXT", false, 0, null, 1));
                // button_type, bottom_type and disappear_type are the only INTEGER columns marked
                // nullable here, which matches the missing NOT NULL on them in the create
                // statement.
                columns.put("button_type", new TableInfo.Column("button_type", "INTEGER", false, 0, null, 1));
                columns.put("button_text", new TableInfo.Column("button_text", "TEXT", false, 0, null, 1));
                columns.put("button_url", new TableInfo.Column("button_url", "TEXT", false, 0, null, 1));
                columns.put("bottom_type", new TableInfo.Column("bottom_type", "INTEGER", false, 0, null, 1));
                columns.put("bottom_text", new TableInfo.Column("bottom_text", "TEXT", false, 0, null, 1));
                columns.put("bottom_url", new TableInfo.Column("bottom_url", "TEXT", false, 0, null, 1));
                columns.put("disappear_msg_id", new TableInfo.Column("disappear_msg_id", "TEXT", false, 0, null, 1));
                columns.put("disappear_type", new TableInfo.Column("disappear_type", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                // The index set lists the same five non-unique indexes that createAllTables
                // creates.
                HashSet<TableInfo.Index> indices = new HashSet<>(5);
                indices.add(new TableInfo.Index("index_broadcastcard_msg_type", false, Arrays.asList(new String[]{"msg_type"})));
                indices.add(new TableInfo.Index("index_broadcastcard_msg_sub_type", false, Arrays.asList(new String[]{"msg_sub_type"})));
                indices.add(new TableInfo.Index("index_broadcastcard_pushTime", false, Arrays.asList(new String[]{"pushTime"})));
                indices.add(new TableInfo.Index("index_broadcastcard_disappear_time", false, Arrays.asList(new String[]{"disappear_time"})));
                indices.add(new TableInfo.Index("index_broadcastcard_uid", false, Arrays.asList(new String[]{"uid"})));
                TableInfo expected = new TableInfo("broadcastcard", columns, foreignKeys, indices);
                // The live table layout is read back from SQLite for comparison. Any difference in
                // a column's name, type, nullability or key position, or in an index, makes the
                // two TableInfo objects unequal.
                TableInfo existing = TableInfo.read(db, "broadcastcard");
                if (!expected.equals(existing)) {
                    // The message carries both the expected and the found layouts, so a mismatch
                    // such as a column added to the create statement but not to this map can be
                    // seen directly. Room then refuses to open the database.
                    return new RoomOpenHelper.ValidationResult(false, "broadcastcard(com.peltelin.driver.msg.db.HomeMsg).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "4ceb074cef208dbc713169aa2843c4d7", "fdab5a603f681e17409812e592628bd1");
        // The platform open helper receives the context, database name and the callback built
        // above, so all schema creation, migration and validation runs through that callback.
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no shadow tables or views are declared, so only
        // broadcastcard is tracked for change notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "broadcastcard");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, unless the database was built
        // to allow main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a Room transaction, and the matching endTransaction sits in
            // the finally block so the transaction is closed even if the delete throws.
            super.beginTransaction();
            db.execSQL("DELETE FROM `broadcastcard`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint first writes the log back into the main file, so the VACUUM
            // that follows can shrink the file by the space the deleted rows used.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer transaction, as endTransaction then leaves one open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    // Lazily creates the DAO once, using double-checked locking.
    @Override
    public HomeMsgDao getDao() {
        // This is the fast path without the lock: once the DAO exists, callers never synchronize.
        if (this.homeMsgDao != null) {
            return this.homeMsgDao;
        }
        synchronized (this) {
            // The check is repeated under the lock because two threads can both pass the first
            // check, and only the first one to enter may build the DAO.
            if (this.homeMsgDao == null) {
                this.homeMsgDao = new BroadcastCardDaoImpl(this);
            }
            return this.homeMsgDao;
        }
    }
}
