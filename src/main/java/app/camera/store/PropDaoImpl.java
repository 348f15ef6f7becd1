/*
 * Implements PropDao over a Room database, with three insert adapters and three reusable delete
 * statements built once in the constructor and kept for the object's life. Inserts and deletes
 * each run inside their own transaction, so a batch lands or rolls back as a whole. Reads run a
 * plain SELECT, map every cursor row to a new model object by column name, and free the cursor and
 * pooled query in finally. Every public method first asserts it is off the main thread. No call
 * order is required, and each table is filled or cleared only by its own method.
 */
package app.camera.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
public final class PropDaoImpl implements PropDao {
  private final RoomDatabase database;

  // Each adapter holds one INSERT statement for its table and binds a model's getters to it by
  // position; insert(List) runs that statement once per element.
  private final EntityInsertionAdapter propInsertionAdapter;

  private final EntityInsertionAdapter subPropInsertionAdapter;

  private final EntityInsertionAdapter categoryInsertionAdapter;

  // Delete statements are compiled once and shared; every acquire must be matched by a release, as
  // the delete methods do in finally.
  private final SharedSQLiteStatement propDeleteStatement;

  private final SharedSQLiteStatement subPropDeleteStatement;

  private final SharedSQLiteStatement categoryDeleteStatement;

  // Only builds the statement holders; no SQL is executed here.
  public PropDaoImpl(RoomDatabase database) {
    this.database = database;
    this.propInsertionAdapter = new EntityInsertionAdapter<Prop>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which skips setTransactionSuccessful in the
        // calling insert method so endTransaction rolls back the whole list.
        return "INSERT OR ABORT INTO `Prop` (`_id`,`name`,`status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prop value) {
        // Parameters are 1-based and follow the column list in createQuery; a null string is bound
        // as NULL explicitly, while status is an int widened to long.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getStatus());
      }
    };
    this.subPropInsertionAdapter = new EntityInsertionAdapter<SubProp>(database) {
      @Override
      public String createQuery() {
        // Column order here must match bind below: propId at 3, sequenceNo at 4, status at 5.
        return "INSERT OR ABORT INTO `SubProp` (`_id`,`name`,`propId`,`sequenceNo`,`status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubProp value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPropId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPropId());
        }
        stmt.bindLong(4, value.getSequenceNo());
        stmt.bindLong(5, value.getStatus());
      }
    };
    this.categoryInsertionAdapter = new EntityInsertionAdapter<CameraCategory>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CameraCategory` (`_id`,`name`,`sequenceNo`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CameraCategory value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getSequenceNo());
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.propDeleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Prop";
        return _query;
      }
    };
    this.subPropDeleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubProp";
        return _query;
      }
    };
    this.categoryDeleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CameraCategory";
        return _query;
      }
    };
  }

  // Empty because every column is a String or an int that binds directly, so no type converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSubProps(List<SubProp> subPropList) {
    // The assertion comes before beginTransaction, so a main-thread call fails without opening a
    // transaction. If any row throws, endTransaction in finally rolls back the rows already
    // inserted from the list.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      subPropInsertionAdapter.insert(subPropList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertCategories(List<CameraCategory> categoryList) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // An empty list inserts nothing and commits an empty transaction.
      categoryInsertionAdapter.insert(categoryList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List getCameraCategories() {
    final String _sql = "SELECT * FROM CameraCategory";
    // Takes a pooled query with zero arguments; it must be released in finally so the pool gets it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    // false reads the cursor directly rather than copying it, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, not position, so SELECT * works whatever the table's column
      // order; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSequenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized to the row count so the list does not grow during the loop; an empty table yields an
      // empty list, never null.
      final List<CameraCategory> _result = new ArrayList<CameraCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CameraCategory _item;
        final String _tmp_id;
        // A NULL column becomes a null field, the same way bind writes a null string as NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpSequenceNo;
        _tmpSequenceNo = _cursor.getInt(_cursorIndexOfSequenceNo);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Argument order must match the CameraCategory constructor: id, name, sequenceNo, status.
        _item = new CameraCategory(_tmp_id,_tmpName,_tmpSequenceNo,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether mapping finished or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Same pattern as getCameraCategories, but with three columns and no sequenceNo.
  @Override
  public List getProps() {
    final String _sql = "SELECT * FROM Prop";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<Prop> _result = new ArrayList<Prop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Prop _item;
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new Prop(_tmp_id,_tmpName,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCategories() {
    database.assertNotMainThread();
    // The shared statement is acquired before the transaction and released after endTransaction,
    // so it is not handed out again while this delete still runs.
    final SupportSQLiteStatement _stmt = categoryDeleteStatement.acquire();
    database.beginTransaction();
    try {
      // The deleted-row count is discarded; deleting from an empty table is not an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      categoryDeleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteProps() {
    database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = propDeleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      propDeleteStatement.release(_stmt);
    }
  }

  @Override
  public List getSubProps(String propId) {
    final String _sql = "SELECT * FROM SubProp WHERE propId = ?";
    // One placeholder, so the pooled query is sized for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null propId binds NULL, and in SQL propId = NULL is never true, so the result is an empty
    // list even when some rows have a NULL propId.
    if (propId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, propId);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPropId = CursorUtil.getColumnIndexOrThrow(_cursor, "propId");
      final int _cursorIndexOfSequenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<SubProp> _result = new ArrayList<SubProp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubProp _item;
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPropId;
        if (_cursor.isNull(_cursorIndexOfPropId)) {
          _tmpPropId = null;
        } else {
          _tmpPropId = _cursor.getString(_cursorIndexOfPropId);
        }
        final int _tmpSequenceNo;
        _tmpSequenceNo = _cursor.getInt(_cursorIndexOfSequenceNo);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Argument order must match the SubProp constructor: id, name, propId, sequenceNo, status.
        _item = new SubProp(_tmp_id,_tmpName,_tmpPropId,_tmpSequenceNo,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertProps(List<Prop> propList) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // A failure on any element rolls back every Prop inserted earlier in this call.
      propInsertionAdapter.insert(propList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteSubProps() {
    database.assertNotMainThread();
    // Clears every SubProp row whatever its propId; Prop and CameraCategory rows are left
    // untouched.
    final SupportSQLiteStatement _stmt = subPropDeleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      subPropDeleteStatement.release(_stmt);
    }
  }
}
