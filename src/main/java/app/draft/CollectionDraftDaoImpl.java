/*
 * Stores and reads collection draft rows in the CollectionDraftEntity table through a
 * RoomDatabase, implementing DraftRepository. The constructor builds the reusable statements once:
 * adapters for whole-entity insert, delete and update, plus two shared DELETE statements, one
 * keyed by collection and draft id and one by row id. getByDraftId and findDraft each acquire a
 * pooled query, map each cursor row column by column into a new entity, and release the cursor and
 * query in finally. Every write method runs its statement inside a transaction that commits only
 * after the statement returns. The two methods taking a Context hand off to DraftRepository's
 * default bodies, passing this DAO in.
 */
package app.draft;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import in.weldalix.vi_tok.roomDatabase.entity.CollectionDraftEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no per-call state: each method acquires its statement or query and releases it before
 * returning.
 */
public final class CollectionDraftDaoImpl implements DraftRepository {
    /**
     * Database that every method runs against; it also supplies the transactions and the
     * suspending-transaction check used before each call.
     */
    private final RoomDatabase __db;
    /**
     * Inserts one entity across all fourteen columns; see its query for how an id of 0 is treated.
     */
    private final EntityInsertionAdapter<CollectionDraftEntity> __insertionAdapterOfCollectionDraftEntity;
    /**
     * Deletes by primary key only; the other fields of the passed entity are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<CollectionDraftEntity> __deletionAdapterOfCollectionDraftEntity;
    /**
     * Rewrites every column of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<CollectionDraftEntity> __updateAdapterOfCollectionDraftEntity;
    /**
     * Holds the DELETE keyed on collectionId and draftId that updateCollectionId executes.
     */
    private final SharedSQLiteStatement __preparedStmtOfPrivateTestCollectionUpdateContentSource;
    /**
     * Holds the DELETE keyed on the row id that deleteById executes.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCollectionDraftById;
    /**
     * Builds each adapter and shared statement around the same database; none of their SQL runs
     * here.
     */
    public CollectionDraftDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery and bind must list the columns in the same order, because bind fills
        // placeholders by position.
        this.__insertionAdapterOfCollectionDraftEntity = new EntityInsertionAdapter<CollectionDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL for the key column instead of storing 0,
                // while id 7 is inserted as 7; OR ABORT makes a constraint violation abort the
                // statement with an exception, which storeDraft lets propagate so its transaction
                // rolls back.
                return "INSERT OR ABORT INTO `CollectionDraftEntity` (`id`,`draftId`,`collectionId`,`collectionName`,`description`,`videoUrl`,`thumbUrl`,`musicTitle`,`contentSource`,`audioId`,`audioType`,`tagUsers`,`userCode`,`draftVideoUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Runs for each inserted entity just before the statement executes; placeholder
            // positions start at 1.
            @Override
            public void bind(SupportSQLiteStatement statement, CollectionDraftEntity entity) {
                // id is a primitive, so it is always bound as a number; 0 reaches the nullif in
                // the query.
                statement.bindLong(1, entity.getId());
                // Each nullable string field binds SQL NULL when null, because bindString does not
                // accept null; the same pattern repeats for placeholders 3 to 14.
                if (entity.getDraftId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDraftId());
                }
                if (entity.getCollectionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCollectionId());
                }
                if (entity.getCollectionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCollectionName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getVideoUrl());
                }
                if (entity.getThumbUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getThumbUrl());
                }
                if (entity.getMusicTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMusicTitle());
                }
                if (entity.getContentSource() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getContentSource());
                }
                if (entity.getAudioId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAudioId());
                }
                if (entity.getAudioType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAudioType());
                }
                if (entity.getTagUsers() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTagUsers());
                }
                if (entity.getUserCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getUserCode());
                }
                // draftVideoUrl is the last placeholder and the column that findDraft looks rows
                // up by.
                if (entity.getDraftVideoUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDraftVideoUrl());
                }
            }
        };
        // handle binds the entity's id and returns the number of rows removed.
        this.__deletionAdapterOfCollectionDraftEntity = new EntityDeletionOrUpdateAdapter<CollectionDraftEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CollectionDraftEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CollectionDraftEntity entity) {
                // Only the id matters; an entity whose id matches no row deletes nothing and
                // handle returns 0.
                statement.bindLong(1, entity.getId());
            }
        };
        // Overwrites all columns, so a null field in the passed entity clears that column in the
        // stored row.
        this.__updateAdapterOfCollectionDraftEntity = new EntityDeletionOrUpdateAdapter<CollectionDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation end this statement with an exception,
                // which updateDraft lets propagate before committing.
                return "UPDATE OR ABORT `CollectionDraftEntity` SET `id` = ?,`draftId` = ?,`collectionId` = ?,`collectionName` = ?,`description` = ?,`videoUrl` = ?,`thumbUrl` = ?,`musicTitle` = ?,`contentSource` = ?,`audioId` = ?,`audioType` = ?,`tagUsers` = ?,`userCode` = ?,`draftVideoUrl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CollectionDraftEntity entity) {
                // Positions 1 to 14 follow the SET list in order; position 15, bound last, is the
                // WHERE id.
                statement.bindLong(1, entity.getId());
                if (entity.getDraftId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDraftId());
                }
                if (entity.getCollectionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCollectionId());
                }
                if (entity.getCollectionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCollectionName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getVideoUrl());
                }
                if (entity.getThumbUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getThumbUrl());
                }
                if (entity.getMusicTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMusicTitle());
                }
                if (entity.getContentSource() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getContentSource());
                }
                if (entity.getAudioId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAudioId());
                }
                if (entity.getAudioType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAudioType());
                }
                if (entity.getTagUsers() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTagUsers());
                }
                if (entity.getUserCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getUserCode());
                }
                if (entity.getDraftVideoUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDraftVideoUrl());
                }
                // With the entity's own id bound at both 1 and 15, a row is rewritten in place: id
                // 5 updates the row whose id is 5 and leaves it at 5, so an update never moves a
                // row to a new id.
                statement.bindLong(15, entity.getId());
            }
        };
        // acquire hands out the compiled statement and release returns it, so each call to
        // updateCollectionId reuses it.
        this.__preparedStmtOfPrivateTestCollectionUpdateContentSource = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so a row is deleted only when its collectionId and
                // its draftId both equal the bound values.
                final String _query = "DELETE FROM collectiondraftentity WHERE collectionId = ? AND draftId = ?";
                return _query;
            }
        };
        // Reused across calls to deleteById in the same acquire and release pattern.
        this.__preparedStmtOfDeleteCollectionDraftById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The table name is in lower case here; SQLite matches table names without regard
                // to case, so this names the same table as the adapters.
                final String _query = "DELETE FROM collectiondraftentity WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns every row whose draftId equals the argument, as a new list that is empty, not null,
     * when nothing matches.
     */
    @Override
    public List<CollectionDraftEntity> getByDraftId(String videoId) {
        final String _sql = "SELECT * FROM collectiondraftentity WHERE draftId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and draftId = NULL is never true in SQL, so
        // getByDraftId(null) returns an empty list rather than rows with a null draftId.
        if (videoId == null) _statement.bindNull(_argIndex); else _statement.bindString(_argIndex, videoId);
        // Room check that fails fast when this blocking call is made inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory and null passes no cancellation signal; the
        // cursor is read directly and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop; a missing column throws at once
            // instead of failing on each row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
            final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfMusicTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicTitle");
            final int _cursorIndexOfContentSource = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSource");
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
            final int _cursorIndexOfAudioType = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType");
            final int _cursorIndexOfTagUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "tagUsers");
            final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
            final int _cursorIndexOfDraftVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "draftVideoUrl");
            // Presized to the row count so that adding the rows does not grow the backing array.
            final List<CollectionDraftEntity> _result = new ArrayList<CollectionDraftEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectionDraftEntity _item;
                _item = new CollectionDraftEntity();
                final int _tmpId;
                // id is read with getInt, so the stored key is taken as a Java int.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDraftId;
                // isNull is checked first so a NULL column becomes a null field, matching what the
                // insert adapter binds for a null field.
                if (_cursor.isNull(_cursorIndexOfDraftId)) {
                    _tmpDraftId = null;
                } else {
                    _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
                }
                _item.setDraftId(_tmpDraftId);
                final String _tmpCollectionId;
                if (_cursor.isNull(_cursorIndexOfCollectionId)) {
                    _tmpCollectionId = null;
                } else {
                    _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
                }
                _item.setCollectionId(_tmpCollectionId);
                final String _tmpCollectionName;
                if (_cursor.isNull(_cursorIndexOfCollectionName)) {
                    _tmpCollectionName = null;
                } else {
                    _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
                }
                _item.setCollectionName(_tmpCollectionName);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                final String _tmpVideoUrl;
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = null;
                } else {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _item.setThumbUrl(_tmpThumbUrl);
                final String _tmpMusicTitle;
                if (_cursor.isNull(_cursorIndexOfMusicTitle)) {
                    _tmpMusicTitle = null;
                } else {
                    _tmpMusicTitle = _cursor.getString(_cursorIndexOfMusicTitle);
                }
                _item.setMusicTitle(_tmpMusicTitle);
                final String _tmpContentSource;
                if (_cursor.isNull(_cursorIndexOfContentSource)) {
                    _tmpContentSource = null;
                } else {
                    _tmpContentSource = _cursor.getString(_cursorIndexOfContentSource);
                }
                _item.setContentSource(_tmpContentSource);
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                _item.setAudioId(_tmpAudioId);
                final String _tmpAudioType;
                if (_cursor.isNull(_cursorIndexOfAudioType)) {
                    _tmpAudioType = null;
                } else {
                    _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType);
                }
                _item.setAudioType(_tmpAudioType);
                final String _tmpTagUsers;
                if (_cursor.isNull(_cursorIndexOfTagUsers)) {
                    _tmpTagUsers = null;
                } else {
                    _tmpTagUsers = _cursor.getString(_cursorIndexOfTagUsers);
                }
                _item.setTagUsers(_tmpTagUsers);
                final String _tmpUserCode;
                if (_cursor.isNull(_cursorIndexOfUserCode)) {
                    _tmpUserCode = null;
                } else {
                    _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                }
                _item.setUserCode(_tmpUserCode);
                final String _tmpDraftVideoUrl;
                if (_cursor.isNull(_cursorIndexOfDraftVideoUrl)) {
                    _tmpDraftVideoUrl = null;
                } else {
                    _tmpDraftVideoUrl = _cursor.getString(_cursorIndexOfDraftVideoUrl);
                }
                _item.setDraftVideoUrl(_tmpDraftVideoUrl);
                // Each row yields a fresh entity, so the list holds no shared instances.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs after the cursor is closed; release returns the query object to its pool, so
            // _statement must not be used after this.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes the given draft, matched by its id.
    @Override
    public int delete(CollectionDraftEntity mediaDraft) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __deletionAdapterOfCollectionDraftEntity.handle(mediaDraft);
            // Reached only if handle returned; an exception skips this line, so endTransaction in
            // finally rolls the work back.
            __db.setTransactionSuccessful();
            // Returns handle's count of rows removed, 0 when no row had this id.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites the stored row that has mediaDraft's id and returns how many rows changed, 0 when
     * that id is absent; a missing row is never inserted.
     */
    @Override
    public int updateDraft(CollectionDraftEntity mediaDraft) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfCollectionDraftEntity.handle(mediaDraft);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up a draft by its draftVideoUrl and returns the first matching row as an entity, or
     * null when none match.
     */
    @Override
    public CollectionDraftEntity findDraft(String videoUrl) {
        final String _sql = "SELECT * FROM collectiondraftentity WHERE draftVideoUrl = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getByDraftId, a null url binds NULL and matches no row, so the result is null.
        if (videoUrl == null) _statement.bindNull(_argIndex); else _statement.bindString(_argIndex, videoUrl);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
            final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfMusicTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicTitle");
            final int _cursorIndexOfContentSource = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSource");
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
            final int _cursorIndexOfAudioType = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType");
            final int _cursorIndexOfTagUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "tagUsers");
            final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
            final int _cursorIndexOfDraftVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "draftVideoUrl");
            final CollectionDraftEntity _result;
            // There is no ORDER BY, so when several rows share the url the one returned is
            // whichever the database yields first; the later rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new CollectionDraftEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpDraftId;
                if (_cursor.isNull(_cursorIndexOfDraftId)) {
                    _tmpDraftId = null;
                } else {
                    _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
                }
                _result.setDraftId(_tmpDraftId);
                final String _tmpCollectionId;
                if (_cursor.isNull(_cursorIndexOfCollectionId)) {
                    _tmpCollectionId = null;
                } else {
                    _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
                }
                _result.setCollectionId(_tmpCollectionId);
                final String _tmpCollectionName;
                if (_cursor.isNull(_cursorIndexOfCollectionName)) {
                    _tmpCollectionName = null;
                } else {
                    _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
                }
                _result.setCollectionName(_tmpCollectionName);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _result.setDescription(_tmpDescription);
                final String _tmpVideoUrl;
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = null;
                } else {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                _result.setVideoUrl(_tmpVideoUrl);
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _result.setThumbUrl(_tmpThumbUrl);
                final String _tmpMusicTitle;
                if (_cursor.isNull(_cursorIndexOfMusicTitle)) {
                    _tmpMusicTitle = null;
                } else {
                    _tmpMusicTitle = _cursor.getString(_cursorIndexOfMusicTitle);
                }
                _result.setMusicTitle(_tmpMusicTitle);
                final String _tmpContentSource;
                if (_cursor.isNull(_cursorIndexOfContentSource)) {
                    _tmpContentSource = null;
                } else {
                    _tmpContentSource = _cursor.getString(_cursorIndexOfContentSource);
                }
                _result.setContentSource(_tmpContentSource);
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                _result.setAudioId(_tmpAudioId);
                final String _tmpAudioType;
                if (_cursor.isNull(_cursorIndexOfAudioType)) {
                    _tmpAudioType = null;
                } else {
                    _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType);
                }
                _result.setAudioType(_tmpAudioType);
                final String _tmpTagUsers;
                if (_cursor.isNull(_cursorIndexOfTagUsers)) {
                    _tmpTagUsers = null;
                } else {
                    _tmpTagUsers = _cursor.getString(_cursorIndexOfTagUsers);
                }
                _result.setTagUsers(_tmpTagUsers);
                final String _tmpUserCode;
                if (_cursor.isNull(_cursorIndexOfUserCode)) {
                    _tmpUserCode = null;
                } else {
                    _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                }
                _result.setUserCode(_tmpUserCode);
                final String _tmpDraftVideoUrl;
                if (_cursor.isNull(_cursorIndexOfDraftVideoUrl)) {
                    _tmpDraftVideoUrl = null;
                } else {
                    _tmpDraftVideoUrl = _cursor.getString(_cursorIndexOfDraftVideoUrl);
                }
                _result.setDraftVideoUrl(_tmpDraftVideoUrl);
            } else {
                // With no row, returns null rather than an empty entity, so callers must check for
                // it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the entity inside a transaction; insert returns nothing here, so any key the
     * database assigns is not written back and the passed entity's id is left as it was.
     */
    @Override
    public void storeDraft(CollectionDraftEntity collectionDraftEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCollectionDraftEntity.insert(collectionDraftEntity);
            // Reached only if insert did not throw; an aborted insert is rolled back by
            // endTransaction.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Delegates to the interface's default body, passing this DAO as the repository instance and
     * the other arguments unchanged.
     */
    @Override
    public void insertCollectionRequest(PostVideoRequest resp, Context context, String collectionId) {
        DraftRepository.DefaultImpls.insertCollectionRequest(this,resp, context, collectionId);
    }

    // Deletes the drafts matching the given collection id and draft id.
    @Override
    public void updateCollectionId(String collectionId, String draftId) {
        // The statement is acquired and bound outside the transaction, then executed inside it;
        // release in finally runs even if execution throws, so the shared statement is returned.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfPrivateTestCollectionUpdateContentSource.acquire();
        int _argIndex = 1;
        // A null collectionId or draftId binds NULL, which no equality test matches, so such a
        // call deletes nothing.
        if (collectionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, collectionId);
        }
        _argIndex = 2;
        if (draftId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, draftId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so callers cannot tell whether anything
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfPrivateTestCollectionUpdateContentSource.release(_stmt);
        }
    }

    /**
     * Same delegation as insertCollectionRequest, passing this DAO first and the other arguments
     * unchanged.
     */
    @Override
    public void createDraftPost(Context context, File sourceFile, PostVideoRequest requestModel, String collectionId) {
        DraftRepository.DefaultImpls.createDraftPost(this,context, sourceFile, requestModel, collectionId);
    }

    /**
     * Deletes the row whose id equals the argument; an argument matching no row leaves the table
     * unchanged.
     */
    @Override
    public void deleteById(int userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCollectionDraftById.acquire();
        int _argIndex = 1;
        // The int widens to a long for binding, so any int value is a valid argument.
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the shared statement is returned even when the
            // delete throws.
            __preparedStmtOfDeleteCollectionDraftById.release(_stmt);
        }
    }

    /**
     * Returns the shared immutable empty list: this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
