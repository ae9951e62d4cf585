/*
 * Stores and reads offline playback records in the `offline` table. Each record holds a content id
 * kept in `_id`, a bookmark, a timestamp and a metadata map saved as one string. The constructor
 * builds three statements once for reuse: an insert-or-replace, a delete by `_id`, and a delete of
 * every row. Each write runs inside a Callable that begins, marks and ends its own transaction,
 * and the Callable is handed over together with the caller's continuation. all() and get() are
 * blocking reads that turn cursor rows back into OfflineInfo objects, and the metadata map crosses
 * both ways through a lazily fetched DatabaseConverters instance shared by the insert adapter and
 * both reads.
 */
package com.sky.core.player.sdk.db;

import lang.Unit;

import metadata.ListMetadataUpdate;

import coroutines.Continuation;

import analytics.Analytics;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import sqlite.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class OfflineInfoDao_Impl implements OfflineInfoDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter __insertionAdapterOfOfflineInfo;

   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOfflineInfo;

   private final SharedSQLiteStatement __preparedStmtOfClear;

   /**
    * Stays null until __databaseConverters() first asks the database for it.
    */
   private DatabaseConverters __databaseConverters;

   public OfflineInfoDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // Bind positions follow the SQL column list: 1 is `_id` from the content id, 2 is bookmark,
      // 3 is timestamp and 4 is metadata. OR REPLACE makes a row that clashes on a unique key be
      // overwritten instead of failing the insert, which lets createOrUpdate serve for both new
      // and existing records.
      this.__insertionAdapterOfOfflineInfo = new EntityInsertionAdapter<OfflineInfo>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `offline` (`_id`,`bookmark`,`timestamp`,`metadata`) VALUES (?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement stmt, OfflineInfo value) {
            if (value.getContentId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getContentId());
            }
            stmt.bindLong(2, value.getBookmark());
            stmt.bindLong(3, value.getTimestamp());
            // The metadata map is flattened to one string by the converter, and a null result is
            // stored as SQL NULL rather than handed to bindString.
            final String _tmp = __databaseConverters().fromStringMap(value.getMetadata());
            if (_tmp == null) {
               stmt.bindNull(4);
            } else {
              stmt.bindString(4, _tmp);
            }
         }
      };
      // The row is chosen only by `_id`, bound from the content id, so the other fields of the
      // passed object play no part in what gets deleted.
      this.__deletionAdapterOfOfflineInfo = new EntityDeletionOrUpdateAdapter<OfflineInfo>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `offline` WHERE `_id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, OfflineInfo value) {
            if (value.getContentId() == null) {
               stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.getContentId());
            }
         }
      };
      // Takes no parameters and empties the whole table; as a shared statement it must be acquired
      // before each use and released afterwards, as clear() does.
      this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM offline";
            return _query;
         }
      };
   }

   /**
    * Synchronized so the null check and the assignment act as one step when several threads reach
    * it at once; later calls return the cached instance.
    */
   private synchronized DatabaseConverters __databaseConverters() {
      if (__databaseConverters == null) {
        __databaseConverters = __db.getTypeConverter(DatabaseConverters.class);
      }
      return __databaseConverters;
   }

   /**
    * Names the converter class this DAO depends on, the same class __databaseConverters() requests
    * from the database.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Arrays.<Class<?>>asList(DatabaseConverters.class);
   }

   @Override
   public Object clear(final Continuation<? super Unit> arg0) {
      return androidx.room.d.b(__db, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Acquired outside the transaction and released in the outer finally, so the statement
          // goes back even when beginning the transaction or the delete throws.
          final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
          try {
            __db.beginTransaction();
            try {
              // runs the shared DELETE statement
              _stmt.l();
              // Marking success before endTransaction commits the delete; if the delete throws,
              // this line is skipped and endTransaction rolls it back.
              __db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              __db.endTransaction();
            }
          } finally {
            __preparedStmtOfClear.release(_stmt);
          }
        }
      }, arg0);
   }

   @Override
   public Object createOrUpdate(final OfflineInfo offlineInfo,
       final Continuation<? super Unit> arg1) {
      return androidx.room.d.b(__db, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          __db.beginTransaction();
          try {
            // Because of OR REPLACE, saving a record with content id "a" twice leaves one row
            // holding the second call's values.
            __insertionAdapterOfOfflineInfo.insert(offlineInfo);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   @Override
   public Object delete(final OfflineInfo offlineInfo,
       final Continuation<? super Unit> arg1) {
      return androidx.room.d.b(__db, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          __db.beginTransaction();
          try {
            // Removes the row whose `_id` equals the object's content id; if there is no such row,
            // nothing is deleted.
            __deletionAdapterOfOfflineInfo.handle(offlineInfo);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   @Override
   public List<OfflineInfo> all() {
      final String _sql = "select `offline`.`_id` AS `_id`, `offline`.`bookmark` AS `bookmark`, `offline`.`timestamp` AS `timestamp`, `offline`.`metadata` AS `metadata` from offline";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(0, _sql);
      // Room's check that this blocking read is not being made inside a suspending transaction.
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = Analytics.query(__db, _statement);
      try {
        // The row count sizes the list up front, and an empty table gives an empty list rather
        // than null.
        final List<OfflineInfo> _result = new ArrayList<OfflineInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final OfflineInfo _item;
          final String _tmpContentId;
          // Fixed positions 0 to 3 follow the order of the SELECT's column list, so any change to
          // that list must also change these indexes.
          if (_cursor.isNull(0)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(0);
          }
          final int _tmpBookmark;
          _tmpBookmark = _cursor.getInt(1);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(2);
          final HashMap<String, String> _tmpMetadata;
          final String _tmp;
          if (_cursor.isNull(3)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(3);
          }
          // A NULL metadata column passes null to the converter, which decides what map results.
          _tmpMetadata = __databaseConverters().fromString(_tmp);
          _item = new OfflineInfo(_tmpContentId,_tmpBookmark,_tmpTimestamp,_tmpMetadata);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Cleanup sits in finally so the cursor is closed even when a converter throws partway
        // through the loop.
        _cursor.close();
        _statement.c();
      }
   }

   @Override
   public OfflineInfo get(final String id) {
      // `select *` leaves column order to the table definition, which is why the indexes below are
      // looked up by name.
      final String _sql = "select * from offline where _id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
      int _argIndex = 1;
      // A null id binds SQL NULL, and `_id = NULL` is never true in SQL, so no row matches and
      // get() returns null.
      if (id == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, id);
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = Analytics.query(__db, _statement);
      try {
        final int _cursorIndexOfContentId = ListMetadataUpdate.columnIndex(_cursor, "_id");
        final int _cursorIndexOfBookmark = ListMetadataUpdate.columnIndex(_cursor, "bookmark");
        final int _cursorIndexOfTimestamp = ListMetadataUpdate.columnIndex(_cursor, "timestamp");
        final int _cursorIndexOfMetadata = ListMetadataUpdate.columnIndex(_cursor, "metadata");
        final OfflineInfo _result;
        // Only the first matching row is read, and null is returned when there is none.
        if (_cursor.moveToFirst()) {
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          final int _tmpBookmark;
          _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final HashMap<String, String> _tmpMetadata;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfMetadata)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMetadata);
          }
          _tmpMetadata = __databaseConverters().fromString(_tmp);
          _result = new OfflineInfo(_tmpContentId,_tmpBookmark,_tmpTimestamp,_tmpMetadata);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.c();
      }
   }
}
