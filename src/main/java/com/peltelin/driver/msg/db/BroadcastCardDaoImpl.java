/*
 * Stores, reads, counts and deletes HomeMsg cards in the broadcastcard SQLite table through a Room
 * RoomDatabase. Each card and its optional Tag, ActionButton, BottomButton and DisappearStrategy
 * parts are flattened into one 45-column row. Writes go through an insert-or-replace adapter, an
 * update adapter keyed on msg_id and two shared DELETE statements, all built once in the
 * constructor; each write runs in its own transaction that commits only if the statement
 * completes. Reads bind arguments to a pooled RoomSQLiteQuery, walk the cursor and rebuild HomeMsg
 * objects column by column. Every read and delete filters on uid, and every call asserts it is not
 * inside a suspending transaction before touching the database.
 */
package com.peltelin.driver.msg.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeMsgDao over one RoomDatabase. The four statement holders below are created once
 * per instance and reused by every call, so all methods share the same compiled SQL and the
 * database's connection and transaction state. Nothing is cached between calls: each read builds
 * fresh HomeMsg objects from the cursor. Each write is wrapped in its own transaction, and no
 * method opens a transaction that spans another method's call.
 */
public final class BroadcastCardDaoImpl implements HomeMsgDao {
    /**
     * The database every method runs against. It supplies beginTransaction,
     * setTransactionSuccessful and endTransaction for the writes, and the connection that
     * DBUtil.query uses for the reads. The adapters and shared statements are constructed with
     * this same instance, so their work joins whatever transaction is open on it.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement and the binder that copies a HomeMsg into its 45
     * placeholders. It is used only by insert().
     */
    private final EntityInsertionAdapter<HomeMsg> insertAdapter;

    /**
     * Holds the UPDATE statement, whose 46th placeholder is the msg_id in the WHERE clause. It is
     * used only by update() through handle().
     */
    private final EntityDeletionOrUpdateAdapter<HomeMsg> updateAdapter;

    /**
     * Shared DELETE keyed on msg_type, msg_sub_type and uid. Only updateStatusByType acquires and
     * releases it.
     */
    private final SharedSQLiteStatement deleteByTypeStatement;

    /**
     * Shared DELETE that trims a user's type-0 rows. Only deleteByMsgId acquires it, and it binds
     * the same uid into all three of its placeholders.
     */
    private final SharedSQLiteStatement trimStatement;

    /**
     * Only wires the four statement holders to database. The SQL text each returns from
     * createQuery, and the bind order each defines, are what the write methods later run. The
     * column names in these strings must stay in step with the names the six cursor readers look
     * up further down, or the reads throw.
     */
    public BroadcastCardDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<HomeMsg>(database) {
            @Override
            public String createQuery() {
                // Placeholder N receives column N of this list, so bind below must use the same
                // index for each column. Adding or moving a column means changing this string,
                // both bind methods, the update adapter's SET list and its key index 46, and all
                // six cursor readers. OR REPLACE means that when a new row clashes with an
                // existing row on a unique or primary key, SQLite deletes the old row and inserts
                // the new one. Re-inserting a card therefore overwrites every column instead of
                // failing.
                return "INSERT OR REPLACE INTO `broadcastcard` (`msg_id`,`uid`,`read`,`scene_type`,`title`,`sub_title`,`tts_text`,`disappear_time`,`text`,`sub_text`,`msg_type`,`msg_sub_type`,`left_pic_url`,`could_cancel`,`mShowInMsgList`,`source`,`posType`,`showType`,`pushTime`,`expireTime`,`voiceUrl`,`portalType`,`portalUrl`,`urgent`,`picUrl`,`redirect_type`,`announceType`,`bc_type`,`h5_text`,`needPublicParams`,`needShow`,`extendValue`,`oid`,`statistics_content`,`tag_color`,`tag_text`,`pic_url`,`button_type`,`button_text`,`button_url`,`bottom_type`,`bottom_text`,`bottom_url`,`disappear_msg_id`,`disappear_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one HomeMsg into slots 1 to 45. String fields go through a null check and
            // become SQL NULL when null. Primitive fields go straight to bindLong, so their
            // columns always get a number, even when it is 0. The four nested parts are read once
            // into locals and either spread over their own columns or turned into all NULLs.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                                         HomeMsg value) {
                // Slot 1 is msg_id, which update() also uses as the WHERE key. A null id is stored
                // as SQL NULL here.
                if (value.mMsgId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mMsgId);
                }
                if (value.mUid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mUid);
                }
                // read and scene_type are primitives, so they are bound directly without a null
                // branch and are widened to long by bindLong.
                stmt.bindLong(3, value.mRead);
                stmt.bindLong(4, value.mSceneType);
                if (value.mTitle == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mTitle);
                }
                if (value.mSubTitle == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mSubTitle);
                }
                if (value.mTtsText == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mTtsText);
                }
                // disappear_time is always bound as a number. The readers give 0 special meaning:
                // queryByDisappearTimeRange keeps rows with 0, while findByUidAndTimeRange,
                // queryByPushTimeRangeDesc and queryByPushTimeRange exclude them through their
                // disappear_time != 0 tests.
                stmt.bindLong(8, value.mDisappearTime);
                if (value.mText == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mText);
                }
                if (value.mSubText == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mSubText);
                }
                stmt.bindLong(11, value.mMsgType);
                stmt.bindLong(12, value.mMsgSubType);
                if (value.mLeftPicUrl == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.mLeftPicUrl);
                }
                stmt.bindLong(14, value.mCouldCancel);
                stmt.bindLong(15, value.mShowInMsgList);
                if (value.mSource == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.mSource);
                }
                stmt.bindLong(17, value.mPosType);
                stmt.bindLong(18, value.mShowType);
                // Slot 19 fills the pushTime column from mPushTimeInSeconds. Every list query
                // sorts on this column, most queries compare it with a caller's minimum, and the
                // trim statement ranks type-0 rows by it.
                stmt.bindLong(19, value.mPushTimeInSeconds);
                stmt.bindLong(20, value.mExpireTime);
                if (value.mVoiceUrl == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.mVoiceUrl);
                }
                stmt.bindLong(22, value.mPortalType);
                if (value.mPortalUrl == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.mPortalUrl);
                }
                stmt.bindLong(24, value.mUrgent);
                // picUrl (slot 25) holds the card's own mPicUrl. It is a separate column from
                // pic_url (slot 37), which holds the Tag's mPicUrl, so the two must not be
                // confused when editing.
                if (value.mPicUrl == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.mPicUrl);
                }
                stmt.bindLong(26, value.mRedirectType);
                stmt.bindLong(27, value.mAnnounceType);
                stmt.bindLong(28, value.mBcType);
                if (value.mH5Text == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.mH5Text);
                }
                stmt.bindLong(30, value.mNeedPublicParams);
                stmt.bindLong(31, value.mNeedShow);
                if (value.mExtendValue == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.mExtendValue);
                }
                if (value.mOid == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.mOid);
                }
                if (value.mStatisticsContent == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.mStatisticsContent);
                }
                // The Tag is spread over tag_color, tag_text and pic_url (slots 35 to 37), and a
                // null Tag writes three NULLs. The readers rebuild a Tag only when at least one of
                // those columns is non-null. As a result, a Tag whose three strings are all null
                // is stored as three NULLs and comes back as mTag == null, not as an empty Tag.
                final HomeMsg.Tag mTag = value.mTag;
                if (mTag != null) {
                    if (mTag.mColor == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindString(35, mTag.mColor);
                    }
                    if (mTag.mText == null) {
                        stmt.bindNull(36);
                    } else {
                        stmt.bindString(36, mTag.mText);
                    }
                    if (mTag.mPicUrl == null) {
                        stmt.bindNull(37);
                    } else {
                        stmt.bindString(37, mTag.mPicUrl);
                    }
                } else {
                    // Each of the three slots must be bound on this path as well, so the statement
                    // never keeps a stale value for them.
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                }
                // The ActionButton fills slots 38 to 40. mType is a primitive and is always bound
                // as a number when a button is present, so button_type is non-null and the reader
                // rebuilds the object. For example, a button with mType 0 and null text and url is
                // stored as 0, NULL, NULL and is read back as an ActionButton with mType 0.
                final HomeMsg.ActionButton mActionButton = value.mActionButton;
                if (mActionButton != null) {
                    // A primitive type, so it is bound with bindLong without a null check, in the
                    // same way as the card-level ints.
                    stmt.bindLong(38, mActionButton.mType);
                    if (mActionButton.mText == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, mActionButton.mText);
                    }
                    if (mActionButton.mUrl == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, mActionButton.mUrl);
                    }
                } else {
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                }
                // BottomButton follows the ActionButton pattern on slots 41 to 43: bottom_type is
                // always numeric when the part exists, and all three slots are NULL when it is
                // null.
                final HomeMsg.BottomButton mBottom = value.mBottom;
                if (mBottom != null) {
                    stmt.bindLong(41, mBottom.mType);
                    if (mBottom.mText == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindString(42, mBottom.mText);
                    }
                    if (mBottom.mUrl == null) {
                        stmt.bindNull(43);
                    } else {
                        stmt.bindString(43, mBottom.mUrl);
                    }
                } else {
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                }
                // DisappearStrategy fills slots 44 and 45. Because mDisappearType is a primitive,
                // any non-null strategy leaves disappear_type non-null, so the reader rebuilds it
                // even when mDisappearMsgId is null.
                final HomeMsg.DisappearStrategy mDisappearStrategy = value.mDisappearStrategy;
                if (mDisappearStrategy != null) {
                    if (mDisappearStrategy.mDisappearMsgId == null) {
                        stmt.bindNull(44);
                    } else {
                        stmt.bindString(44, mDisappearStrategy.mDisappearMsgId);
                    }
                    // The strategy's disappear_type column is separate from the card-level
                    // disappear_time in slot 8, which is the column the time-window queries filter
                    // on.
                    stmt.bindLong(45, mDisappearStrategy.mDisappearType);
                } else {
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                }
            }
        };
        // Binds the same 45 values as the insert adapter, then repeats the card's msg_id in slot
        // 46 to pick the row to overwrite.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HomeMsg>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes SQLite stop this statement and undo its own changes if a
                // constraint fails, and the exception then reaches update(). The SET list also
                // rewrites msg_id, with the same value used in the WHERE clause. If no row has
                // that msg_id, zero rows change and no error is raised.
                return "UPDATE OR ABORT `broadcastcard` SET `msg_id` = ?,`uid` = ?,`read` = ?,`scene_type` = ?,`title` = ?,`sub_title` = ?,`tts_text` = ?,`disappear_time` = ?,`text` = ?,`sub_text` = ?,`msg_type` = ?,`msg_sub_type` = ?,`left_pic_url` = ?,`could_cancel` = ?,`mShowInMsgList` = ?,`source` = ?,`posType` = ?,`showType` = ?,`pushTime` = ?,`expireTime` = ?,`voiceUrl` = ?,`portalType` = ?,`portalUrl` = ?,`urgent` = ?,`picUrl` = ?,`redirect_type` = ?,`announceType` = ?,`bc_type` = ?,`h5_text` = ?,`needPublicParams` = ?,`needShow` = ?,`extendValue` = ?,`oid` = ?,`statistics_content` = ?,`tag_color` = ?,`tag_text` = ?,`pic_url` = ?,`button_type` = ?,`button_text` = ?,`button_url` = ?,`bottom_type` = ?,`bottom_text` = ?,`bottom_url` = ?,`disappear_msg_id` = ?,`disappear_type` = ? WHERE `msg_id` = ?";
            }

            // Slots 1 to 45 must follow the same order as the insert adapter's bind, since both
            // statements list the columns identically. A change to one binder has to be made in
            // the other as well.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                                         HomeMsg value) {
                if (value.mMsgId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mMsgId);
                }
                if (value.mUid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mUid);
                }
                stmt.bindLong(3, value.mRead);
                stmt.bindLong(4, value.mSceneType);
                if (value.mTitle == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mTitle);
                }
                if (value.mSubTitle == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mSubTitle);
                }
                if (value.mTtsText == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mTtsText);
                }
                stmt.bindLong(8, value.mDisappearTime);
                if (value.mText == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mText);
                }
                if (value.mSubText == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mSubText);
                }
                stmt.bindLong(11, value.mMsgType);
                stmt.bindLong(12, value.mMsgSubType);
                if (value.mLeftPicUrl == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.mLeftPicUrl);
                }
                stmt.bindLong(14, value.mCouldCancel);
                stmt.bindLong(15, value.mShowInMsgList);
                if (value.mSource == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.mSource);
                }
                stmt.bindLong(17, value.mPosType);
                stmt.bindLong(18, value.mShowType);
                stmt.bindLong(19, value.mPushTimeInSeconds);
                stmt.bindLong(20, value.mExpireTime);
                if (value.mVoiceUrl == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.mVoiceUrl);
                }
                stmt.bindLong(22, value.mPortalType);
                if (value.mPortalUrl == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.mPortalUrl);
                }
                stmt.bindLong(24, value.mUrgent);
                if (value.mPicUrl == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.mPicUrl);
                }
                stmt.bindLong(26, value.mRedirectType);
                stmt.bindLong(27, value.mAnnounceType);
                stmt.bindLong(28, value.mBcType);
                if (value.mH5Text == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.mH5Text);
                }
                stmt.bindLong(30, value.mNeedPublicParams);
                stmt.bindLong(31, value.mNeedShow);
                if (value.mExtendValue == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.mExtendValue);
                }
                if (value.mOid == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.mOid);
                }
                if (value.mStatisticsContent == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.mStatisticsContent);
                }
                final HomeMsg.Tag mTag = value.mTag;
                if (mTag != null) {
                    if (mTag.mColor == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindString(35, mTag.mColor);
                    }
                    if (mTag.mText == null) {
                        stmt.bindNull(36);
                    } else {
                        stmt.bindString(36, mTag.mText);
                    }
                    if (mTag.mPicUrl == null) {
                        stmt.bindNull(37);
                    } else {
                        stmt.bindString(37, mTag.mPicUrl);
                    }
                } else {
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                }
                final HomeMsg.ActionButton mActionButton = value.mActionButton;
                if (mActionButton != null) {
                    stmt.bindLong(38, mActionButton.mType);
                    if (mActionButton.mText == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, mActionButton.mText);
                    }
                    if (mActionButton.mUrl == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, mActionButton.mUrl);
                    }
                } else {
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                }
                final HomeMsg.BottomButton mBottom = value.mBottom;
                if (mBottom != null) {
                    stmt.bindLong(41, mBottom.mType);
                    if (mBottom.mText == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindString(42, mBottom.mText);
                    }
                    if (mBottom.mUrl == null) {
                        stmt.bindNull(43);
                    } else {
                        stmt.bindString(43, mBottom.mUrl);
                    }
                } else {
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                }
                final HomeMsg.DisappearStrategy mDisappearStrategy = value.mDisappearStrategy;
                if (mDisappearStrategy != null) {
                    if (mDisappearStrategy.mDisappearMsgId == null) {
                        stmt.bindNull(44);
                    } else {
                        stmt.bindString(44, mDisappearStrategy.mDisappearMsgId);
                    }
                    stmt.bindLong(45, mDisappearStrategy.mDisappearType);
                } else {
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                }
                // Slot 46 is the WHERE key. A null mMsgId binds NULL, and msg_id = NULL is never
                // true in SQL, so updating a card without an id changes no row.
                if (value.mMsgId == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.mMsgId);
                }
            }
        };
        // Only the DELETE text is given here. The values are bound per call in updateStatusByType,
        // after acquire.
        this.deleteByTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The msg_type != 0 term keeps this statement away from type-0 rows. For example,
                // calling it with (0, 3, "u1") gives msg_type = 0 AND msg_type != 0, which is
                // false, so nothing is deleted. Type-0 rows are removed only by the trim
                // statement. A null uid also matches nothing, because uid = NULL is never true.
                return "DELETE FROM broadcastcard WHERE msg_type = ? AND msg_sub_type = ? AND msg_type != 0 AND uid = ?";
            }
        };
        // Keeps only the five newest type-0 cards of a user and deletes the rest.
        this.trimStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Worked example: a user has 8 type-0 rows. The count is 8, and 8 > 5 holds. The
                // inner select orders them by pushTime descending and takes LIMIT 8 OFFSET 5,
                // which yields ranks 6, 7 and 8, and those three rows are deleted. With 5 or fewer
                // rows the count test fails and nothing is deleted. Rows of other types or other
                // users are never touched. When rows share a pushTime, which tied rows fall past
                // rank 5 is not fixed by the ORDER BY.
                return "DELETE FROM broadcastcard WHERE (SELECT count(msg_id) FROM broadcastcard WHERE msg_type  = 0 AND uid = ?) > 5 \n" +
                        "AND msg_id in (SELECT msg_id from broadcastcard WHERE msg_type  = 0 AND uid = ? ORDER BY pushTime DESC \n" +
                        "limit (select count(msg_id) from broadcastcard WHERE msg_type  = 0 AND uid = ?) offset 5)";
            }
        };
    }

    /**
     * Writes every column of msg onto the row whose msg_id equals msg.mMsgId, inside its own
     * transaction. The affected-row count returned by handle is dropped, so the caller cannot tell
     * whether any row matched.
     */
    @Override
    public void update(HomeMsg msg) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds msg through the update adapter's bind and executes the UPDATE. If it
            // throws, setTransactionSuccessful is skipped.
            updateAdapter.handle(msg);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction must pair with beginTransaction on every path. Without a prior
            // setTransactionSuccessful, it rolls the transaction back, so a failed update leaves
            // the table unchanged.
            database.endTransaction();
        }
    }

    /**
     * Adds msg as a new row, or replaces a clashing row as described at the INSERT string. It
     * follows the same begin, commit-on-success, end sequence as update(), and the new row id from
     * insertAdapter.insert is dropped.
     */
    @Override
    public void insert(HomeMsg msg) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds the 45 slots through the insert adapter and runs the statement. An exception
            // skips the commit and is propagated after the finally block ends the transaction.
            insertAdapter.insert(msg);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every row of the given type and subtype for uid, except type 0, which the statement
     * itself excludes. It returns nothing and does not change any status column. A null uid
     * deletes nothing, because uid = NULL never matches.
     */
    @Override
    public void updateStatusByType(int msgType, int msgSubType, String uid) {
        database.assertNotSuspendingTransaction();
        // Takes the shared compiled DELETE. It must be paired with the release in the finally
        // block so that later calls can reuse the statement.
        final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, msgType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, msgSubType);
        _argIndex = 3;
        // A null uid is bound as SQL NULL rather than as a string, so the uid = ? test is false
        // for every row.
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // Values are bound before the transaction starts, because binding does not touch table
        // data. Only the execute step needs to be inside the transaction.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction and inside finally, so the shared statement is freed
            // even when the delete throws.
            deleteByTypeStatement.release(_stmt);
        }
    }

    /**
     * Runs the trim statement for the user identified by the parameter. The parameter is compared
     * with uid, not msg_id. It removes that user's type-0 rows beyond the five with the latest
     * pushTime. A null argument is bound as NULL in all three places, so no count reaches 5 and
     * nothing is deleted.
     */
    @Override
    public void deleteByMsgId(String uid) {
        database.assertNotSuspendingTransaction();
        // Same acquire and release pairing as in updateStatusByType, applied to the trim
        // statement.
        final SupportSQLiteStatement _stmt = trimStatement.acquire();
        int _argIndex = 1;
        // All three placeholders must receive the same value so that the count, the ranked list
        // and its LIMIT all refer to one user's rows. If they differed, the offset would be
        // applied to a list sized by another user's count.
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // The delete runs as one statement inside a transaction, and its work is committed only if
        // executeUpdateDelete returns normally.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            trimStatement.release(_stmt);
        }
    }

    /**
     * Returns one row matching type, subtype and uid, or null when none matches. It is the only
     * read without the pushTime minimum, so it can return a card of any age.
     */
    @Override
    public HomeMsg findLatestByType(int msgType, int msgSubType, String uid) {
        // There is no ORDER BY before LIMIT 1, so when several rows match, the row returned is
        // whichever SQLite produces first, not one chosen by pushTime.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_type  = ? AND msg_sub_type  = ? AND uid = ? LIMIT 1";
        // Takes a pooled query object sized for three arguments. It must be handed back through
        // release in the finally block after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, msgSubType);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The assertion runs after binding and before DBUtil.query opens the cursor. A call made
        // inside a suspending transaction fails here, before anything is read.
        database.assertNotSuspendingTransaction();
        // Runs the bound query on database and returns a cursor. The finally block closes it on
        // every path, including when a column lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once per query, not once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so a
            // renamed column must be renamed here and in the other five readers.
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            // pic_url is the Tag's picture column. The card's own picture was looked up as picUrl
            // a few lines above.
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            final HomeMsg _result;
            // An empty cursor makes moveToFirst return false, so the method returns null instead
            // of a HomeMsg.
            if(_cursor.moveToFirst()) {
                final HomeMsg.Tag _tmpTag;
                // The Tag is built only when at least one of its three columns holds a value. If
                // all three are NULL, mTag stays null. The same all-NULL test decides each of the
                // other three nested parts.
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                // button_type is read with getInt, matching the bindLong it was written with. When
                // the button exists this column is never NULL, because mType is always bound.
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                // DisappearStrategy has only two columns, so only those two are checked before it
                // is rebuilt.
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                // The flat fields are copied in the same column order the adapters write, and the
                // four nested parts built above are attached last.
                _result = new HomeMsg();
                _result.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.mUid = _cursor.getString(_cursorIndexOfUid);
                _result.mRead = _cursor.getInt(_cursorIndexOfRead);
                _result.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _result.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _result.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _result.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _result.mText = _cursor.getString(_cursorIndexOfText);
                _result.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _result.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _result.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _result.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _result.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _result.mSource = _cursor.getString(_cursorIndexOfSource);
                _result.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _result.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _result.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _result.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _result.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _result.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _result.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _result.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _result.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _result.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _result.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _result.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _result.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _result.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _result.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _result.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _result.mOid = _cursor.getString(_cursorIndexOfOid);
                _result.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _result.mTag = _tmpTag;
                _result.mActionButton = _tmpActionButton;
                _result.mBottom = _tmpBottom;
                _result.mDisappearStrategy = _tmpDisappearStrategy;
            } else {
                // Reached when nothing matched, including every call with a null uid.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both happen
            // in finally.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with this msgId and uid only while it is still visible: disappear_time must
     * be non-zero and later than now, and pushTime must not be earlier than minPushTime. Otherwise
     * it returns null.
     */
    @Override
    public HomeMsg findByUidAndTimeRange(String msgId, long now,
                                         long minPushTime, String uid) {
        // Worked example with now 1000 and minPushTime 500: a row with disappear_time 1500 and
        // pushTime 600 matches. disappear_time 0 fails the != 0 test. disappear_time 1000 fails
        // because 1000 < 1000 is false. pushTime 499 fails the >= test.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_id  = ? AND disappear_time != 0 AND ? < disappear_time AND pushTime >= ? AND uid = ? LIMIT 1";
        // Four placeholders, bound in SQL order: msg_id, now, minPushTime, uid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 4);
        int _argIndex = 1;
        if (msgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, now);
        _argIndex = 3;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 4;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The same suspending-transaction check as in findLatestByType, made just before the
        // cursor opens.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // This mapping is the same as the one in findLatestByType. The column names must match
            // both adapters' SQL, so a schema edit has to reach all six readers.
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            final HomeMsg _result;
            // At most one row can arrive because of LIMIT 1. An empty cursor leads to the null
            // branch below.
            if(_cursor.moveToFirst()) {
                final HomeMsg.Tag _tmpTag;
                // The same all-NULL rule as before: a Tag is attached only if its color, text or
                // picture column holds a value.
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                // Primitive fields are copied straight from the cursor, while string fields keep
                // NULL as a Java null.
                _result = new HomeMsg();
                _result.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.mUid = _cursor.getString(_cursorIndexOfUid);
                _result.mRead = _cursor.getInt(_cursorIndexOfRead);
                _result.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _result.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _result.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _result.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _result.mText = _cursor.getString(_cursorIndexOfText);
                _result.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _result.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _result.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _result.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _result.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _result.mSource = _cursor.getString(_cursorIndexOfSource);
                _result.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _result.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _result.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _result.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _result.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _result.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _result.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _result.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _result.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _result.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _result.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _result.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _result.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _result.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _result.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _result.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _result.mOid = _cursor.getString(_cursorIndexOfOid);
                _result.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _result.mTag = _tmpTag;
                _result.mActionButton = _tmpActionButton;
                _result.mBottom = _tmpBottom;
                _result.mDisappearStrategy = _tmpDisappearStrategy;
            } else {
                // No visible row matched the id, user and time window.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most five type-0 cards for uid, newest pushTime first. A card qualifies when its
     * disappear_time is 0 or later than now, and its pushTime is not earlier than minPushTime. The
     * trim statement keeps the same kind of rows at five per user, and this query then applies the
     * time filters on top.
     */
    @Override
    public List<HomeMsg> queryByDisappearTimeRange(long now, long minPushTime,
                                                   String uid) {
        // Worked example with now 1000: disappear_time 0 is kept through the == 0 branch, 1500 is
        // kept because 1000 < 1500, and 800 is dropped. The pushTime >= ? test then removes older
        // cards, the rest are ordered newest first, and LIMIT 5 caps the list.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_type  = 0 AND ((disappear_time != 0 AND ? < disappear_time ) OR disappear_time == 0) \n" +
                "AND pushTime >= ? AND uid = ? ORDER BY pushTime DESC LIMIT 5";
        // Three arguments, bound in order: now, minPushTime, uid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, now);
        _argIndex = 2;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            // The list is presized to the row count. An empty cursor gives an empty list, never
            // null.
            final List<HomeMsg> _result = new ArrayList<HomeMsg>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // in the ORDER BY pushTime DESC order, which the list keeps.
            while(_cursor.moveToNext()) {
                final HomeMsg _item;
                final HomeMsg.Tag _tmpTag;
                // Each row decides its own nested parts, so one card can have a Tag while the next
                // has none.
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                // A new HomeMsg is built for every row, so list items share no objects.
                _item = new HomeMsg();
                _item.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.mUid = _cursor.getString(_cursorIndexOfUid);
                _item.mRead = _cursor.getInt(_cursorIndexOfRead);
                _item.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _item.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _item.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _item.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _item.mText = _cursor.getString(_cursorIndexOfText);
                _item.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _item.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _item.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _item.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _item.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _item.mSource = _cursor.getString(_cursorIndexOfSource);
                _item.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _item.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _item.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _item.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _item.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _item.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _item.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _item.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _item.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _item.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _item.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _item.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _item.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _item.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _item.mOid = _cursor.getString(_cursorIndexOfOid);
                _item.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _item.mTag = _tmpTag;
                _item.mActionButton = _tmpActionButton;
                _item.mBottom = _tmpBottom;
                _item.mDisappearStrategy = _tmpDisappearStrategy;
                // Items are appended in cursor order, so index 0 is the card with the latest
                // pushTime.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all type-1 cards for uid whose disappear_time is non-zero and later than now, and
     * whose pushTime is at least minPushTime, newest first. There is no LIMIT, so the list size is
     * bounded only by the table.
     */
    @Override
    public List<HomeMsg> queryByPushTimeRangeDesc(long now, long minPushTime,
                                                  String uid) {
        // Worked example with now 1000 and minPushTime 500: a type-1 row with disappear_time 2000
        // and pushTime 900 is returned. A row with disappear_time 0, or one of type 0, is not.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_type  = 1 AND disappear_time != 0 AND ? < disappear_time AND pushTime >= ? AND uid = ? ORDER BY pushTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, now);
        _argIndex = 2;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            // An empty result gives an empty ArrayList, not null.
            final List<HomeMsg> _result = new ArrayList<HomeMsg>(_cursor.getCount());
            // Rows are visited once each, in descending pushTime order.
            while(_cursor.moveToNext()) {
                final HomeMsg _item;
                final HomeMsg.Tag _tmpTag;
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                // Same ActionButton rule as in the other readers: any non-NULL column among type,
                // text and url produces the object.
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                _item = new HomeMsg();
                _item.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.mUid = _cursor.getString(_cursorIndexOfUid);
                _item.mRead = _cursor.getInt(_cursorIndexOfRead);
                _item.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _item.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _item.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _item.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _item.mText = _cursor.getString(_cursorIndexOfText);
                _item.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _item.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _item.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _item.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _item.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _item.mSource = _cursor.getString(_cursorIndexOfSource);
                _item.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _item.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _item.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _item.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _item.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _item.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _item.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _item.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _item.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _item.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _item.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _item.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _item.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _item.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _item.mOid = _cursor.getString(_cursorIndexOfOid);
                _item.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _item.mTag = _tmpTag;
                _item.mActionButton = _tmpActionButton;
                _item.mBottom = _tmpBottom;
                _item.mDisappearStrategy = _tmpDisappearStrategy;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every card for uid whose type is anything but 1, whose disappear_time is non-zero
     * and later than now, and whose pushTime is at least minPushTime. The results are ordered by
     * pushTime descending, with no LIMIT.
     */
    @Override
    public List<HomeMsg> queryByPushTimeRange(long now, long minPushTime,
                                              String uid) {
        // msg_type != 1 includes type-0 cards, and also any other type the table holds. Unlike
        // queryByDisappearTimeRange, rows with disappear_time 0 are excluded here, and there is no
        // cap of five.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_type != 1 AND disappear_time != 0 AND ? < disappear_time AND pushTime >= ? AND uid = ? ORDER BY pushTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, now);
        _argIndex = 2;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            // The capacity comes from getCount, so the ArrayList does not grow while the rows are
            // added.
            final List<HomeMsg> _result = new ArrayList<HomeMsg>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HomeMsg _item;
                final HomeMsg.Tag _tmpTag;
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                // BottomButton is rebuilt under the same any-column-present test as in the other
                // readers.
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                _item = new HomeMsg();
                _item.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.mUid = _cursor.getString(_cursorIndexOfUid);
                _item.mRead = _cursor.getInt(_cursorIndexOfRead);
                _item.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _item.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _item.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _item.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _item.mText = _cursor.getString(_cursorIndexOfText);
                _item.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _item.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _item.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _item.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _item.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _item.mSource = _cursor.getString(_cursorIndexOfSource);
                _item.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _item.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _item.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _item.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _item.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _item.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _item.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _item.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _item.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _item.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _item.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _item.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _item.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _item.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _item.mOid = _cursor.getString(_cursorIndexOfOid);
                _item.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _item.mTag = _tmpTag;
                _item.mActionButton = _tmpActionButton;
                _item.mBottom = _tmpBottom;
                _item.mDisappearStrategy = _tmpDisappearStrategy;
                // The list order follows the cursor, so the latest pushTime comes first.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all cards of msgType for uid with pushTime at least minPushTime, newest first. The
     * SQL does not filter on the read column, so read and unread cards both come back, each with
     * its flag in mRead.
     */
    @Override
    public List<HomeMsg> queryByUidAndReadStatus(long minPushTime, String uid,
                                                 int msgType) {
        // The SQL order differs from the parameter order: msgType, the last parameter, is bound to
        // placeholder 1, minPushTime to 2, and uid to 3.
        final String sql = "SELECT * FROM broadcastcard WHERE msg_type = ? AND pushTime >= ? AND uid = ? ORDER BY pushTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_title");
            final int _cursorIndexOfTtsText = CursorUtil.getColumnIndexOrThrow(_cursor, "tts_text");
            final int _cursorIndexOfDisappearTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_text");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_sub_type");
            final int _cursorIndexOfLeftPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "left_pic_url");
            final int _cursorIndexOfCouldCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "could_cancel");
            final int _cursorIndexOfShowInMsgList = CursorUtil.getColumnIndexOrThrow(_cursor, "mShowInMsgList");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPosType = CursorUtil.getColumnIndexOrThrow(_cursor, "posType");
            final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            final int _cursorIndexOfPushTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceUrl");
            final int _cursorIndexOfPortalType = CursorUtil.getColumnIndexOrThrow(_cursor, "portalType");
            final int _cursorIndexOfPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portalUrl");
            final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
            final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
            final int _cursorIndexOfRedirectType = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_type");
            final int _cursorIndexOfAnnounceType = CursorUtil.getColumnIndexOrThrow(_cursor, "announceType");
            final int _cursorIndexOfBcType = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_type");
            final int _cursorIndexOfH5Text = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_text");
            final int _cursorIndexOfNeedPublicParams = CursorUtil.getColumnIndexOrThrow(_cursor, "needPublicParams");
            final int _cursorIndexOfNeedShow = CursorUtil.getColumnIndexOrThrow(_cursor, "needShow");
            final int _cursorIndexOfExtendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "extendValue");
            final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
            final int _cursorIndexOfStatisticsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_content");
            final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfTagText = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_text");
            final int _cursorIndexOfTagPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfButtonType = CursorUtil.getColumnIndexOrThrow(_cursor, "button_type");
            final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_text");
            final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
            final int _cursorIndexOfBottomType = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_type");
            final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_text");
            final int _cursorIndexOfBottomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_url");
            final int _cursorIndexOfDisappearMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_msg_id");
            final int _cursorIndexOfDisappearType = CursorUtil.getColumnIndexOrThrow(_cursor, "disappear_type");
            // An empty list means no card of that type is newer than minPushTime for this user.
            final List<HomeMsg> _result = new ArrayList<HomeMsg>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HomeMsg _item;
                final HomeMsg.Tag _tmpTag;
                if (!(_cursor.isNull(_cursorIndexOfTagColor) && _cursor.isNull(_cursorIndexOfTagText) && _cursor.isNull(_cursorIndexOfTagPicUrl))) {
                    _tmpTag = new HomeMsg.Tag();
                    _tmpTag.mColor = _cursor.getString(_cursorIndexOfTagColor);
                    _tmpTag.mText = _cursor.getString(_cursorIndexOfTagText);
                    _tmpTag.mPicUrl = _cursor.getString(_cursorIndexOfTagPicUrl);
                } else {
                    _tmpTag = null;
                }
                final HomeMsg.ActionButton _tmpActionButton;
                if (!(_cursor.isNull(_cursorIndexOfButtonType) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfButtonUrl))) {
                    _tmpActionButton = new HomeMsg.ActionButton();
                    _tmpActionButton.mType = _cursor.getInt(_cursorIndexOfButtonType);
                    _tmpActionButton.mText = _cursor.getString(_cursorIndexOfButtonText);
                    _tmpActionButton.mUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                } else {
                    _tmpActionButton = null;
                }
                final HomeMsg.BottomButton _tmpBottom;
                if (!(_cursor.isNull(_cursorIndexOfBottomType) && _cursor.isNull(_cursorIndexOfBottomText) && _cursor.isNull(_cursorIndexOfBottomUrl))) {
                    _tmpBottom = new HomeMsg.BottomButton();
                    _tmpBottom.mType = _cursor.getInt(_cursorIndexOfBottomType);
                    _tmpBottom.mText = _cursor.getString(_cursorIndexOfBottomText);
                    _tmpBottom.mUrl = _cursor.getString(_cursorIndexOfBottomUrl);
                } else {
                    _tmpBottom = null;
                }
                final HomeMsg.DisappearStrategy _tmpDisappearStrategy;
                // DisappearStrategy is present whenever disappear_type holds a number, which the
                // writers ensure for every non-null strategy.
                if (!(_cursor.isNull(_cursorIndexOfDisappearMsgId) && _cursor.isNull(_cursorIndexOfDisappearType))) {
                    _tmpDisappearStrategy = new HomeMsg.DisappearStrategy();
                    _tmpDisappearStrategy.mDisappearMsgId = _cursor.getString(_cursorIndexOfDisappearMsgId);
                    _tmpDisappearStrategy.mDisappearType = _cursor.getInt(_cursorIndexOfDisappearType);
                } else {
                    _tmpDisappearStrategy = null;
                }
                _item = new HomeMsg();
                _item.mMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.mUid = _cursor.getString(_cursorIndexOfUid);
                _item.mRead = _cursor.getInt(_cursorIndexOfRead);
                _item.mSceneType = _cursor.getInt(_cursorIndexOfSceneType);
                _item.mTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.mSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                _item.mTtsText = _cursor.getString(_cursorIndexOfTtsText);
                _item.mDisappearTime = _cursor.getLong(_cursorIndexOfDisappearTime);
                _item.mText = _cursor.getString(_cursorIndexOfText);
                _item.mSubText = _cursor.getString(_cursorIndexOfSubText);
                _item.mMsgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.mMsgSubType = _cursor.getInt(_cursorIndexOfMsgSubType);
                _item.mLeftPicUrl = _cursor.getString(_cursorIndexOfLeftPicUrl);
                _item.mCouldCancel = _cursor.getInt(_cursorIndexOfCouldCancel);
                _item.mShowInMsgList = _cursor.getInt(_cursorIndexOfShowInMsgList);
                _item.mSource = _cursor.getString(_cursorIndexOfSource);
                _item.mPosType = _cursor.getInt(_cursorIndexOfPosType);
                _item.mShowType = _cursor.getInt(_cursorIndexOfShowType);
                _item.mPushTimeInSeconds = _cursor.getLong(_cursorIndexOfPushTimeInSeconds);
                _item.mExpireTime = _cursor.getInt(_cursorIndexOfExpireTime);
                _item.mVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
                _item.mPortalType = _cursor.getInt(_cursorIndexOfPortalType);
                _item.mPortalUrl = _cursor.getString(_cursorIndexOfPortalUrl);
                _item.mUrgent = _cursor.getInt(_cursorIndexOfUrgent);
                _item.mPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.mRedirectType = _cursor.getInt(_cursorIndexOfRedirectType);
                _item.mAnnounceType = _cursor.getInt(_cursorIndexOfAnnounceType);
                _item.mBcType = _cursor.getInt(_cursorIndexOfBcType);
                _item.mH5Text = _cursor.getString(_cursorIndexOfH5Text);
                _item.mNeedPublicParams = _cursor.getInt(_cursorIndexOfNeedPublicParams);
                _item.mNeedShow = _cursor.getInt(_cursorIndexOfNeedShow);
                _item.mExtendValue = _cursor.getString(_cursorIndexOfExtendValue);
                _item.mOid = _cursor.getString(_cursorIndexOfOid);
                _item.mStatisticsContent = _cursor.getString(_cursorIndexOfStatisticsContent);
                _item.mTag = _tmpTag;
                _item.mActionButton = _tmpActionButton;
                _item.mBottom = _tmpBottom;
                _item.mDisappearStrategy = _tmpDisappearStrategy;
                // Appended in cursor order, so the order matches ORDER BY pushTime DESC.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose read column is 0, with the given msgType and uid and a pushTime of at
     * least minPushTime. It writes nothing. For example, three matching type-2 rows, one of them
     * with read 1, give 2. Rows whose read holds any value other than 0 are not counted.
     */
    @Override
    public int updateReadStatus(long minPushTime, String uid, int msgType) {
        // COUNT returns a single row with one column, and the ORDER BY does not change that count.
        final String sql = "SELECT COUNT(msg_id) FROM broadcastcard WHERE msg_type = ? AND read = 0 AND pushTime >= ? AND uid = ? ORDER BY pushTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, minPushTime);
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // The count is read from column 0, the only column the query returns.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            // If the cursor had no row, the value returned is 0.
            return _result;
        } finally {
            // Closed and released in finally, in the same order as the other readers.
            _cursor.close();
            _statement.release();
        }
    }
}
