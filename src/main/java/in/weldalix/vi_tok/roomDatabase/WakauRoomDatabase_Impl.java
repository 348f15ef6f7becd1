/*
 * Implements the abstract database on top of Room. createOpenHelper wraps a delegate in
 * RoomOpenHelper. The delegate creates, drops and validates seven tables at schema version 2 and
 * records an identity hash in room_master_table, which RoomOpenHelper checks on each open.
 * createInvalidationTracker watches the same seven tables so observed queries hear about writes.
 * clearAllTables empties them in one transaction. The two DAO getters build their implementations
 * lazily, once, under a lock on this object.
 */
package in.weldalix.vi_tok.roomDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.draft.CollectionDraftDaoImpl;
import app.draft.DraftRepository;
import app.camera.store.PropDao;
import app.camera.store.PropDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Silences unchecked-cast and deprecated-API warnings for the Room and SQLite calls used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WakauRoomDatabase_Impl extends WakauRoomDatabase {
  // Cached DAO, null until getDraftDao first runs. It is volatile so the unlocked read in the
  // getter sees a fully constructed instance published by another thread.
  private volatile DraftRepository draftDao;

  // Cached prop DAO with the same lazy, volatile double-checked pattern as draftDao.
  private volatile PropDao propDao;

  // Room calls this while building the database. The delegate below is wrapped in RoomOpenHelper
  // and passed as the callback to the SQLite helper factory taken from the configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 2 is the schema version. When an existing file has a different version,
    // RoomOpenHelper runs migrations or the destructive path, depending on how the database was
    // configured.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every column except the autoincrement id is nullable TEXT. A change to any column here
        // must be mirrored in onValidateSchema, or opening an existing file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CollectionDraftEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT, `collectionId` TEXT, `collectionName` TEXT, `description` TEXT, `videoUrl` TEXT, `thumbUrl` TEXT, `musicTitle` TEXT, `contentSource` TEXT, `audioId` TEXT, `audioType` TEXT, `tagUsers` TEXT, `userCode` TEXT, `draftVideoUrl` TEXT)");
        // PropsList, SubPropList and CamCategories share one shape: paging counters stored as NOT
        // NULL integers plus the whole item list in a single NOT NULL TEXT column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PropsList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentPage` INTEGER NOT NULL, `lastPage` INTEGER NOT NULL, `nextPage` INTEGER NOT NULL, `perPage` INTEGER NOT NULL, `previousPage` INTEGER NOT NULL, `propList` TEXT NOT NULL, `totalRecords` INTEGER NOT NULL)");
        // Prop, SubProp and CameraCategory are keyed by the text _id, so each table holds at most
        // one row per _id value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Prop` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubProp` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `propId` TEXT NOT NULL, `sequenceNo` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubPropList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentPage` INTEGER NOT NULL, `lastPage` INTEGER NOT NULL, `nextPage` INTEGER NOT NULL, `perPage` INTEGER NOT NULL, `previousPage` INTEGER NOT NULL, `subPropList` TEXT NOT NULL, `totalRecords` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CamCategories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cameraCategoryList` TEXT NOT NULL, `currentPage` INTEGER NOT NULL, `lastPage` INTEGER NOT NULL, `nextPage` INTEGER NOT NULL, `perPage` INTEGER NOT NULL, `previousPage` INTEGER NOT NULL, `totalRecords` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CameraCategory` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `sequenceNo` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // room_master_table holds the schema identity. RoomOpenHelper reads it on open to detect a
        // file whose schema differs from this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row. The hash must equal the
        // first string passed to RoomOpenHelper at the end of this delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89f3987ba0658024eea9ddd708f77a84')");
      }

      // Used on the destructive path. It drops the seven entity tables but not room_master_table,
      // then notifies every registered callback through onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CollectionDraftEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PropsList`");
        db.execSQL("DROP TABLE IF EXISTS `Prop`");
        db.execSQL("DROP TABLE IF EXISTS `SubProp`");
        db.execSQL("DROP TABLE IF EXISTS `SubPropList`");
        db.execSQL("DROP TABLE IF EXISTS `CamCategories`");
        db.execSQL("DROP TABLE IF EXISTS `CameraCategory`");
        // mCallbacks is null when no callbacks were added while building the database, so each
        // forwarding loop guards against that.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables exist in a newly created file and only forwards the event to the
      // registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase is stored and the invalidation tracker initialised before the callbacks run, so
      // a callback that queries or writes already sees a tracked, usable database.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs before any migration and drops Room's full-text sync triggers so migration SQL does
      // not run against them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // For each table, builds the expected TableInfo, reads the real one with TableInfo.read and
      // compares the two. The first mismatch returns an invalid result whose message shows both
      // sides. The Column arguments are name, type, notNull, primary-key position (1 for the key,
      // 0 otherwise), a null default and the entity-origin flag.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity of 14 equals the 14 columns of CollectionDraftEntity.
        final HashMap<String, TableInfo.Column> _columnsCollectionDraftEntity = new HashMap<String, TableInfo.Column>(14);
        // The id column is INTEGER, not null and key position 1. Each column after it is nullable
        // and not part of the key, matching the CREATE statement.
        _columnsCollectionDraftEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("draftId", new TableInfo.Column("draftId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("collectionId", new TableInfo.Column("collectionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("musicTitle", new TableInfo.Column("musicTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("contentSource", new TableInfo.Column("contentSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("audioId", new TableInfo.Column("audioId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("audioType", new TableInfo.Column("audioType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("tagUsers", new TableInfo.Column("tagUsers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("userCode", new TableInfo.Column("userCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDraftEntity.put("draftVideoUrl", new TableInfo.Column("draftVideoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so a table on disk that has any will not
        // compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionDraftEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionDraftEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectionDraftEntity = new TableInfo("CollectionDraftEntity", _columnsCollectionDraftEntity, _foreignKeysCollectionDraftEntity, _indicesCollectionDraftEntity);
        final TableInfo _existingCollectionDraftEntity = TableInfo.read(db, "CollectionDraftEntity");
        // For example, a file whose CollectionDraftEntity lacks draftVideoUrl fails here, and the
        // message lists the expected and the found column sets.
        if (! _infoCollectionDraftEntity.equals(_existingCollectionDraftEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CollectionDraftEntity(in.weldalix.vi_tok.roomDatabase.entity.CollectionDraftEntity).\n"
                  + " Expected:\n" + _infoCollectionDraftEntity + "\n"
                  + " Found:\n" + _existingCollectionDraftEntity);
        }
        // The capacity of 8 matches the eight PropsList columns.
        final HashMap<String, TableInfo.Column> _columnsPropsList = new HashMap<String, TableInfo.Column>(8);
        _columnsPropsList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("lastPage", new TableInfo.Column("lastPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("nextPage", new TableInfo.Column("nextPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("perPage", new TableInfo.Column("perPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("previousPage", new TableInfo.Column("previousPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The list column is expected NOT NULL TEXT, matching the CREATE statement in
        // createAllTables.
        _columnsPropsList.put("propList", new TableInfo.Column("propList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPropsList.put("totalRecords", new TableInfo.Column("totalRecords", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPropsList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPropsList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPropsList = new TableInfo("PropsList", _columnsPropsList, _foreignKeysPropsList, _indicesPropsList);
        final TableInfo _existingPropsList = TableInfo.read(db, "PropsList");
        if (! _infoPropsList.equals(_existingPropsList)) {
          return new RoomOpenHelper.ValidationResult(false, "PropsList(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList).\n"
                  + " Expected:\n" + _infoPropsList + "\n"
                  + " Found:\n" + _existingPropsList);
        }
        // The Prop table is expected to have three columns, with the text _id as primary key at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsProp = new HashMap<String, TableInfo.Column>(3);
        _columnsProp.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProp.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProp = new TableInfo("Prop", _columnsProp, _foreignKeysProp, _indicesProp);
        final TableInfo _existingProp = TableInfo.read(db, "Prop");
        if (! _infoProp.equals(_existingProp)) {
          return new RoomOpenHelper.ValidationResult(false, "Prop(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop).\n"
                  + " Expected:\n" + _infoProp + "\n"
                  + " Found:\n" + _existingProp);
        }
        // The SubProp table is expected to have five columns. propId is a plain NOT NULL text
        // column, and no foreign key to Prop is declared or checked.
        final HashMap<String, TableInfo.Column> _columnsSubProp = new HashMap<String, TableInfo.Column>(5);
        _columnsSubProp.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubProp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubProp.put("propId", new TableInfo.Column("propId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubProp.put("sequenceNo", new TableInfo.Column("sequenceNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubProp.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubProp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubProp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubProp = new TableInfo("SubProp", _columnsSubProp, _foreignKeysSubProp, _indicesSubProp);
        final TableInfo _existingSubProp = TableInfo.read(db, "SubProp");
        if (! _infoSubProp.equals(_existingSubProp)) {
          return new RoomOpenHelper.ValidationResult(false, "SubProp(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp).\n"
                  + " Expected:\n" + _infoSubProp + "\n"
                  + " Found:\n" + _existingSubProp);
        }
        // SubPropList has the same paging shape as PropsList, with its list in subPropList.
        final HashMap<String, TableInfo.Column> _columnsSubPropList = new HashMap<String, TableInfo.Column>(8);
        _columnsSubPropList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("lastPage", new TableInfo.Column("lastPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("nextPage", new TableInfo.Column("nextPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("perPage", new TableInfo.Column("perPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("previousPage", new TableInfo.Column("previousPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("subPropList", new TableInfo.Column("subPropList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubPropList.put("totalRecords", new TableInfo.Column("totalRecords", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubPropList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubPropList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubPropList = new TableInfo("SubPropList", _columnsSubPropList, _foreignKeysSubPropList, _indicesSubPropList);
        final TableInfo _existingSubPropList = TableInfo.read(db, "SubPropList");
        if (! _infoSubPropList.equals(_existingSubPropList)) {
          return new RoomOpenHelper.ValidationResult(false, "SubPropList(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList).\n"
                  + " Expected:\n" + _infoSubPropList + "\n"
                  + " Found:\n" + _existingSubPropList);
        }
        // CamCategories has the same paging shape again, with its list in cameraCategoryList.
        final HashMap<String, TableInfo.Column> _columnsCamCategories = new HashMap<String, TableInfo.Column>(8);
        _columnsCamCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("cameraCategoryList", new TableInfo.Column("cameraCategoryList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("lastPage", new TableInfo.Column("lastPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("nextPage", new TableInfo.Column("nextPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("perPage", new TableInfo.Column("perPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("previousPage", new TableInfo.Column("previousPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamCategories.put("totalRecords", new TableInfo.Column("totalRecords", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCamCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCamCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCamCategories = new TableInfo("CamCategories", _columnsCamCategories, _foreignKeysCamCategories, _indicesCamCategories);
        final TableInfo _existingCamCategories = TableInfo.read(db, "CamCategories");
        if (! _infoCamCategories.equals(_existingCamCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "CamCategories(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CamCategories).\n"
                  + " Expected:\n" + _infoCamCategories + "\n"
                  + " Found:\n" + _existingCamCategories);
        }
        // The CameraCategory table is expected to have four columns keyed by the text _id.
        final HashMap<String, TableInfo.Column> _columnsCameraCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCameraCategory.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraCategory.put("sequenceNo", new TableInfo.Column("sequenceNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraCategory.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCameraCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCameraCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCameraCategory = new TableInfo("CameraCategory", _columnsCameraCategory, _foreignKeysCameraCategory, _indicesCameraCategory);
        final TableInfo _existingCameraCategory = TableInfo.read(db, "CameraCategory");
        if (! _infoCameraCategory.equals(_existingCameraCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "CameraCategory(in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory).\n"
                  + " Expected:\n" + _infoCameraCategory + "\n"
                  + " Found:\n" + _existingCameraCategory);
        }
        // The schema is reported valid only after all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "89f3987ba0658024eea9ddd708f77a84", "604b952678edb9c0dcb9eee9177fb94d");
    // config.name becomes the database file name; Room passes a null name for an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker covers the same seven tables, with no shadow tables and no views. A write to any
  // of them invalidates observers of queries that read it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CollectionDraftEntity","PropsList","Prop","SubProp","SubPropList","CamCategories","CameraCategory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls everything back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CollectionDraftEntity`");
      _db.execSQL("DELETE FROM `PropsList`");
      _db.execSQL("DELETE FROM `Prop`");
      _db.execSQL("DELETE FROM `SubProp`");
      _db.execSQL("DELETE FROM `SubPropList`");
      _db.execSQL("DELETE FROM `CamCategories`");
      _db.execSQL("DELETE FROM `CameraCategory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, so the WAL checkpoint runs whether or not the deletes succeeded. The
      // cursor is closed straight away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller had opened an outer transaction, the database is still inside it here.
      // SQLite rejects VACUUM inside a transaction, so it is skipped in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto-migrations are declared, so version changes rely on manual migrations or the
  // destructive path.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Maps each DAO class to the converter classes its implementation needs. Room checks this map
  // against the converters supplied when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DraftRepository.class, CollectionDraftDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PropDao.class, PropDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the fast path returns without locking, and the re-check inside
  // the lock ensures two racing threads still share a single instance.
  @Override
  public DraftRepository getDraftDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new CollectionDraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  // Same lazy, locked creation as getDraftDao, producing a single PropDaoImpl bound to this
  // database.
  @Override
  public PropDao getPropDao() {
    if (propDao != null) {
      return propDao;
    } else {
      synchronized(this) {
        if(propDao == null) {
          propDao = new PropDaoImpl(this);
        }
        return propDao;
      }
    }
  }
}
