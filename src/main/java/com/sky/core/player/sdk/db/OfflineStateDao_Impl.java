/*
 * Stores and reads download state records in the `states` table. Each row holds a content id,
 * transaction id, asset id, url, a download state, an OVP download state and an `_id` key. The
 * constructor builds three statements for reuse: an insert-or-replace of all seven columns, a
 * delete by `_id`, and a delete of every row. Each write runs inside a Callable that begins, marks
 * and ends its own transaction, and the Callable is handed over together with the caller's
 * continuation. all() and get() are blocking reads that rebuild OfflineState objects column by
 * column, and both state values are turned into strings and back by a lazily fetched
 * DatabaseConverters instance shared by the insert adapter and both reads.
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

import com.sky.core.player.sdk.common.downloads.DownloadState;
import com.sky.core.player.sdk.common.downloads.OvpDownloadState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class OfflineStateDao_Impl implements OfflineStateDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter __insertionAdapterOfOfflineState;

   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOfflineState;

   private final SharedSQLiteStatement __preparedStmtOfClear;

   /**
    * Stays null until __databaseConverters() first asks the database for it.
    */
   private DatabaseConverters __databaseConverters;

   public OfflineStateDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // Bind positions follow the SQL column list: contentId at 1 through ovp_state at 6, with
      // `_id` last at 7, so the getters below must keep that order. OR REPLACE overwrites a row
      // that clashes on a unique key instead of failing the insert.
      this.__insertionAdapterOfOfflineState = new EntityInsertionAdapter<OfflineState>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `states` (`contentId`,`transactionId`,`assetId`,`url`,`state`,`ovp_state`,`_id`) VALUES (?,?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement stmt, OfflineState value) {
            // Each string field binds SQL NULL when it is absent, so bindString is never given
            // null.
            if (value.getContentId() == null) {
               stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.getContentId());
            }
            if (value.getTransactionId() == null) {
               stmt.bindNull(2);
            } else {
              stmt.bindString(2, value.getTransactionId());
            }
            if (value.getAssetId() == null) {
               stmt.bindNull(3);
            } else {
              stmt.bindString(3, value.getAssetId());
            }
            if (value.getUrl() == null) {
               stmt.bindNull(4);
            } else {
              stmt.bindString(4, value.getUrl());
            }
            // Each state object goes through its own converter method, and a null string from the
            // converter is stored as NULL rather than bound as text.
            final String _tmp = __databaseConverters().fromDownloadState(value.getState());
            if (_tmp == null) {
               stmt.bindNull(5);
            } else {
              stmt.bindString(5, _tmp);
            }
            final String _tmp_1 = __databaseConverters().fromOvpDownloadState(value.getOvpState());
            if (_tmp_1 == null) {
               stmt.bindNull(6);
            } else {
              stmt.bindString(6, _tmp_1);
            }
            // `_id` is bound last, at position 7, because it is last in the column list even
            // though it is the column that delete and get match on.
            if (value.getId() == null) {
               stmt.bindNull(7);
            } else {
              stmt.bindString(7, value.getId());
            }
         }
      };
      // This delete matches on getId(), the `_id` value, so the content id does not select the
      // row, whereas OfflineInfoDao_Impl binds its content id as `_id`.
      this.__deletionAdapterOfOfflineState = new EntityDeletionOrUpdateAdapter<OfflineState>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `states` WHERE `_id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, OfflineState value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
              stmt.bindString(1, value.getId());
            }
         }
      };
      // Takes no parameters and empties the whole table; as a shared statement it must be acquired
      // before each use and released afterwards, as clear() does.
      this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM states";
            return _query;
         }
      };
   }

   /**
    * Synchronized so the null check and the assignment act as one step when several threads reach
    * it together; later calls get the cached instance.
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
          // is returned even when the transaction or the delete throws.
          final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
          try {
            __db.beginTransaction();
            try {
              // runs the shared DELETE statement
              _stmt.l();
              // Marking success before endTransaction commits; if the delete throws, this is
              // skipped and endTransaction rolls the delete back.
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
   public Object createOrUpdate(final OfflineState offlineState,
       final Continuation<? super Unit> arg1) {
      return androidx.room.d.b(__db, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          __db.beginTransaction();
          try {
            // If `_id` "x" is a unique key and a row for "x" already exists, OR REPLACE leaves one
            // row for "x" holding this object's values; an exception here skips
            // setTransactionSuccessful, so nothing is kept.
            __insertionAdapterOfOfflineState.insert(offlineState);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   @Override
   public Object delete(final OfflineState offlineState,
       final Continuation<? super Unit> arg1) {
      return androidx.room.d.b(__db, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          __db.beginTransaction();
          try {
            // Removes the row whose `_id` equals offlineState.getId(); a missing row means nothing
            // is deleted.
            __deletionAdapterOfOfflineState.handle(offlineState);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   @Override
   public List<OfflineState> all() {
      final String _sql = "select `states`.`contentId` AS `contentId`, `states`.`transactionId` AS `transactionId`, `states`.`assetId` AS `assetId`, `states`.`url` AS `url`, `states`.`state` AS `state`, `states`.`ovp_state` AS `ovp_state`, `states`.`_id` AS `_id` from states";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(0, _sql);
      // Room's check that this blocking read is not being made inside a suspending transaction.
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = Analytics.query(__db, _statement);
      try {
        // The row count sizes the list up front, and an empty table yields an empty list, never
        // null.
        final List<OfflineState> _result = new ArrayList<OfflineState>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final OfflineState _item;
          final String _tmpContentId;
          // Fixed positions 0 to 6 follow the SELECT's column list, which ends with `_id`, so
          // reordering that list means changing every index here.
          if (_cursor.isNull(0)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(0);
          }
          final String _tmpTransactionId;
          if (_cursor.isNull(1)) {
            _tmpTransactionId = null;
          } else {
            _tmpTransactionId = _cursor.getString(1);
          }
          final String _tmpAssetId;
          if (_cursor.isNull(2)) {
            _tmpAssetId = null;
          } else {
            _tmpAssetId = _cursor.getString(2);
          }
          final String _tmpUrl;
          if (_cursor.isNull(3)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(3);
          }
          final DownloadState _tmpState;
          final String _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(4);
          }
          // A NULL state column hands null to the converter, and the resulting DownloadState is
          // whatever the converter returns for it.
          _tmpState = __databaseConverters().toDownloadState(_tmp);
          final OvpDownloadState _tmpOvpState;
          final String _tmp_1;
          if (_cursor.isNull(5)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(5);
          }
          // The OVP state is decoded separately from the download state by its own converter
          // method, again receiving null when the column is NULL.
          _tmpOvpState = __databaseConverters().toOvpDownloadState(_tmp_1);
          final String _tmpId;
          if (_cursor.isNull(6)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(6);
          }
          // Constructor arguments run in the same order as the insert's columns, with the id last.
          _item = new OfflineState(_tmpContentId,_tmpTransactionId,_tmpAssetId,_tmpUrl,_tmpState,_tmpOvpState,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Cleanup runs in finally, so the cursor closes even if a converter throws partway through
        // the rows.
        _cursor.close();
        _statement.c();
      }
   }

   @Override
   public OfflineState get(final String id) {
      // `select *` leaves column order to the table definition, so each index below is looked up
      // by column name instead of fixed.
      final String _sql = "select * from states where _id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
      int _argIndex = 1;
      // A null id binds SQL NULL; `_id = NULL` is never true in SQL, so nothing matches and the
      // result is null.
      if (id == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, id);
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = Analytics.query(__db, _statement);
      try {
        // Looking up each column by name keeps the mapping right whatever order the table's seven
        // columns have.
        final int _cursorIndexOfContentId = ListMetadataUpdate.columnIndex(_cursor, "contentId");
        final int _cursorIndexOfTransactionId = ListMetadataUpdate.columnIndex(_cursor, "transactionId");
        final int _cursorIndexOfAssetId = ListMetadataUpdate.columnIndex(_cursor, "assetId");
        final int _cursorIndexOfUrl = ListMetadataUpdate.columnIndex(_cursor, "url");
        final int _cursorIndexOfState = ListMetadataUpdate.columnIndex(_cursor, "state");
        final int _cursorIndexOfOvpState = ListMetadataUpdate.columnIndex(_cursor, "ovp_state");
        final int _cursorIndexOfId = ListMetadataUpdate.columnIndex(_cursor, "_id");
        final OfflineState _result;
        // Only the first matching row is read, and null is returned when no row has this `_id`.
        if (_cursor.moveToFirst()) {
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          final String _tmpTransactionId;
          if (_cursor.isNull(_cursorIndexOfTransactionId)) {
            _tmpTransactionId = null;
          } else {
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
          }
          final String _tmpAssetId;
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null;
          } else {
            _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
          }
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final DownloadState _tmpState;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfState);
          }
          // The state string, or null for a NULL column, goes through the same converter method
          // all() uses, so both reads decode alike.
          _tmpState = __databaseConverters().toDownloadState(_tmp);
          final OvpDownloadState _tmpOvpState;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfOvpState)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfOvpState);
          }
          _tmpOvpState = __databaseConverters().toOvpDownloadState(_tmp_1);
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          _result = new OfflineState(_tmpContentId,_tmpTransactionId,_tmpAssetId,_tmpUrl,_tmpState,_tmpOvpState,_tmpId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Cleanup in finally releases the cursor on every path, including the no-row case and
        // converter failures.
        _cursor.close();
        _statement.c();
      }
   }
}
