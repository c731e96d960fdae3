/*
 * Room generates the SQL for these methods; rows are keyed by the autoincrement id, so deleting up
 * to an id drops every point stored before it.
 */
package com.didi.sdk.business.location_report.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The track points kept until they are reported.
 */
@Dao
public interface TrackDao {

    @Insert
    long[] insertAll(List<Track> list);

    @Insert
    long insert(Track t);

    /**
     * Removes every row whose id is at most the given one; for example, 5 deletes ids 1 to 5, and
     * the method returns how many rows went.
     */
    @Query("DELETE  FROM track WHERE id <= :id")
    int deleteById(long id);

    @Query("DELETE  FROM track")
    int deleteAll();

    @Query("SELECT * FROM track  WHERE phone == :phone LIMIT :limit")
    List<Track> findTracks(String phone, long limit);

    @Query("SELECT * FROM track  WHERE phone == :phone LIMIT 1")
    Track findByTrackId(String phone);
}
