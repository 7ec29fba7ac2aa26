/*
 * Runs a Room database with two tables, favorites and play_history, at schema version 2.
 * createOpenHelper builds a delegate that creates, drops, validates and opens that schema, and the
 * open step keeps the live connection and starts invalidation tracking. createInvalidationTracker
 * watches both tables so observers are told when either one changes. clearAllTables empties both
 * tables in one transaction and then checkpoints and vacuums the file. Each DAO accessor lazily
 * builds a single shared instance, locking on this only while the instance is still missing.
 */
package com.garnoro.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first read in favoriteDao sees a fully built instance that another
     * thread stored inside the synchronized block.
     */
    private volatile FavoriteDao _favoriteDao;
    private volatile PlayHistoryDao _playHistoryDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Factory _helperFactory = config.sqliteOpenHelperFactory;
        // The delegate's argument is the schema version, and the two strings passed after the
        // delegate are identity hashes that Room checks against room_master_table to tell whether
        // the stored schema matches this one.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // songId is the primary key, so a second row with the same song id conflicts
                // instead of adding a duplicate; coverUrl is the only column that may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `coverUrl` TEXT, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`songId`))");
                // Has the same shape as favorites, plus a nullable musicUrl, and records playedAt
                // instead of addedAt; again there is at most one row per songId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `play_history` (`songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `coverUrl` TEXT, `musicUrl` TEXT, `playedAt` INTEGER NOT NULL, PRIMARY KEY(`songId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row even if
                // table creation runs more than once.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '868ced9aba08a689c606e6dcebec1885')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `favorites`");
                db.execSQL("DROP TABLE IF EXISTS `play_history`");
                // Callbacks hear about the destructive migration only after both tables have been
                // dropped.
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback mCallback : list) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback mCallback : list) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker is set up and before the callbacks
                // run, so the instance is usable by the time any onOpen callback runs.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback mCallback : list) {
                        mCallback.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers before a migration runs; neither
                // table here is a full-text table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Checks each table in turn by comparing the expected columns with what TableInfo.read
            // finds in the file. The first mismatch returns a failed result that names the entity
            // class and shows both descriptions, and any later table is not checked.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<>(5);
                // The arguments are the column name, type affinity, not-null flag, position in the
                // primary key (1 for songId, 0 meaning not part of the key) and default value
                // (none).
                _columnsFavorites.put("songId", new TableInfo.Column("songId", "INTEGER", true, 1, null, 1));
                _columnsFavorites.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, 1));
                _columnsFavorites.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavorites = new HashSet<>(0);
                TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                TableInfo _existingFavorites = TableInfo.read(db, "favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorites(com.garnoro.app.data.database.FavoriteSong).\n Expected:\n" + _infoFavorites + "\n Found:\n" + _existingFavorites);
                }
                HashMap<String, TableInfo.Column> _columnsPlayHistory = new HashMap<>(6);
                _columnsPlayHistory.put("songId", new TableInfo.Column("songId", "INTEGER", true, 1, null, 1));
                _columnsPlayHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsPlayHistory.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, 1));
                _columnsPlayHistory.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
                _columnsPlayHistory.put("musicUrl", new TableInfo.Column("musicUrl", "TEXT", false, 0, null, 1));
                _columnsPlayHistory.put("playedAt", new TableInfo.Column("playedAt", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPlayHistory = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPlayHistory = new HashSet<>(0);
                TableInfo _infoPlayHistory = new TableInfo("play_history", _columnsPlayHistory, _foreignKeysPlayHistory, _indicesPlayHistory);
                TableInfo _existingPlayHistory = TableInfo.read(db, "play_history");
                if (!_infoPlayHistory.equals(_existingPlayHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "play_history(com.garnoro.app.data.database.PlayHistoryEntity).\n Expected:\n" + _infoPlayHistory + "\n Found:\n" + _existingPlayHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "868ced9aba08a689c606e6dcebec1885", "0386f0a2d5a5524fce0558302c58d243");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = _helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps stay empty and only the two named
        // tables are observed.
        Map<String, String> _shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "play_history");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Fails at once when called on the main thread, because the deletes and the VACUUM below
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either fails, neither table is left
            // half-cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favorites`");
            _db.execSQL("DELETE FROM `play_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens even when a delete throws. A full WAL checkpoint
            // writes the logged pages back into the main file, and VACUUM then reclaims the freed
            // space. VACUUM cannot run inside a transaction, so if the caller already held an
            // outer transaction, endTransaction leaves it open and VACUUM is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares, so Room
        // can check that the converters it was given cover them.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PlayHistoryDao.class, PlayHistoryDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so this returns an empty set and getAutoMigrations
        // below returns an empty list.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override // com.garnoro.app.data.database.AppDatabase
    public FavoriteDao favoriteDao() {
        // Once the DAO exists, this fast path returns it without locking. The recheck inside the
        // synchronized block ensures that callers racing on first use build only one
        // FavoriteDao_Impl.
        if (this._favoriteDao != null) {
            return this._favoriteDao;
        }
        synchronized (this) {
            if (this._favoriteDao == null) {
                this._favoriteDao = new FavoriteDao_Impl(this);
            }
            return this._favoriteDao;
        }
    }

    @Override // com.garnoro.app.data.database.AppDatabase
    public PlayHistoryDao playHistoryDao() {
        // Uses the same double-checked creation as favoriteDao, so every caller shares a single
        // PlayHistoryDao_Impl.
        if (this._playHistoryDao != null) {
            return this._playHistoryDao;
        }
        synchronized (this) {
            if (this._playHistoryDao == null) {
                this._playHistoryDao = new PlayHistoryDao_Impl(this);
            }
            return this._playHistoryDao;
        }
    }
}
