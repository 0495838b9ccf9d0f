/*
 * Holds the Room database named tvbox as a lazily built singleton on the application context. Its
 * four DAO interfaces are how callers read and write stored drives, play history, favourites and
 * cache entries. Main-thread queries are allowed, so the DAOs can be called from the UI thread.
 */
package com.lorretec;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.github.tvbox.osc.base.App;

import java.util.List;

/** The app's database: stored drives, play history, favourites and cached objects. */
@Database(entities = {AlistServer.class, VodRecord.class, CacheEntry.class, FavoriteRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile lets the double-checked lock in getInstance publish a fully built database to other
    // threads.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        // The outer check skips the lock once the database is built. The inner check, under the
        // class lock, stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(App.getInstance(), AppDatabase.class, "tvbox")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ConfigDao configDao();

    // Returns the same DAO as configDao under another name.
    public ConfigDao getDao() {
        return configDao();
    }

    public abstract HistoryDao historyDao();

    public abstract CacheDao cacheDao();

    public abstract FavoriteDao favoriteDao();

    @Dao
    public interface FavoriteDao {
        /**
         * A row that conflicts with a stored favourite replaces it instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insert(FavoriteRecord record);

        @Delete
        void delete(FavoriteRecord record);

        /**
         * Returns null when no favourite matches both the source key and the video id.
         */
        @Query("SELECT * FROM vodCollect WHERE sourceKey = :sourceKey AND vodId = :vodId")
        FavoriteRecord find(String sourceKey, String vodId);

        @Query("SELECT * FROM vodCollect ORDER BY updateTime DESC")
        List<FavoriteRecord> getAll();
    }

    @Dao
    public interface ConfigDao {
        @Insert
        long insert(AlistServer config);

        @Update
        void update(AlistServer config);

        @Delete
        void delete(AlistServer config);

        @Query("SELECT * FROM storageDrive ORDER BY id")
        List<AlistServer> getAll();

        /** Writes what the database still holds in its log into the database file. */
        @RawQuery
        int checkpoint(SupportSQLiteQuery query);

        /**
         * FULL waits until the checkpoint can cover the whole write-ahead log before copying it
         * into the main database file.
         */
        default void flush() {
            checkpoint(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)"));
        }
    }

    @Dao
    public interface HistoryDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insert(VodRecord record);

        @Delete
        void delete(VodRecord record);

        @Query("SELECT COUNT(*) FROM vodRecord")
        int getCount();

        /** Keeps only the max most recently played records. */
        @Query("DELETE FROM vodRecord WHERE id NOT IN (SELECT id FROM vodRecord ORDER BY updateTime DESC LIMIT :max)")
        void trim(int max);

        /**
         * Rows come newest first, and size caps how many are returned.
         */
        @Query("SELECT * FROM vodRecord ORDER BY updateTime DESC LIMIT :size")
        List<VodRecord> getRecent(int size);

        @Query("SELECT * FROM vodRecord WHERE sourceKey = :sourceKey AND vodId = :vodId")
        VodRecord findByKey(String sourceKey, String vodId);
    }

    @Dao
    public interface CacheDao {
        /**
         * With IGNORE, an entry whose key is already stored is kept as it was and the insert
         * returns -1; save, with REPLACE, overwrites it.
         */
        @Insert(onConflict = OnConflictStrategy.IGNORE)
        long insert(CacheEntry entry);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long save(CacheEntry entry);

        /**
         * key is backquoted because KEY is an SQL keyword.
         */
        @Query("SELECT * FROM cache WHERE `key` = :key")
        CacheEntry get(String key);

        @Query("SELECT * FROM cache")
        List<CacheEntry> getAll();

        @Query("DELETE FROM cache")
        void clear();
    }
}
