/*
 * Implements StateDao over Room's connection API for the `states` table. upsert, deleteAll and
 * delete suspend inside a write transaction, and getAll blocks the caller for a read outside one.
 * The two status fields travel as text: the insert adapter serializes them and the row reader
 * parses them back, both through an OfflineInfoConverters instance fetched lazily from the
 * database. A row whose status text the converter cannot turn into a value makes the whole getAll
 * call throw.
 */
package com.sky.core.player.sdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.newrelic.agent.android.instrumentation.Instrumented
import download.DownloadStatus
import download.DownloadTaskState
import kotlin.reflect.KClass

@Instrumented
@Suppress("unused", "UNCHECKED_CAST")
public class StateDaoImpl public constructor(
  private val __db: RoomDatabase,
) : StateDao {
  /**
   * Fetched on first use, so a missing OfflineInfoConverters registration shows up as
   * IllegalStateException at the first upsert or non-empty read, not when this object is built.
   */
  private val lazyDatabase: Lazy<OfflineInfoConverters> = lazy { createDatabase(__db) }

  private val __insertAdapterOfOfflineState: EntityInsertAdapter<OfflineState> = object : EntityInsertAdapter<OfflineState>() {
    // `_id` is the primary key of OfflineState, so OR REPLACE overwrites any existing row with the
    // same id. Placeholders 1 to 7 follow this column list, with `_id` bound last.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `states` (`contentId`,`transactionId`,`assetId`,`url`,`state`,`ovp_state`,`_id`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: OfflineState) {
      statement.bindText(1, entity.contentId)
      statement.bindText(2, entity.transactionId)
      statement.bindText(3, entity.assetId)
      statement.bindText(4, entity.url)
      // A null from the converter is written as SQL NULL; reading such a row back succeeds only if
      // parseDownloadState accepts null.
      val _tmp: String? = getDatabase().serializeDownloadState(entity.state)
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmp)
      }
      val _tmp_1: String? = getDatabase().serializeOvpState(entity.ovpState)
      if (_tmp_1 == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmp_1)
      }
      // The id is stored as held by the entity, not rebuilt from transactionId and contentId, so
      // an explicitly passed id is kept.
      statement.bindText(7, entity.id)
    }
  }

  /**
   * Deletes by `_id` bound to the entity's id, so two states sharing contentId but not
   * transactionId are removed separately.
   */
  private val __deleteAdapterOfOfflineState: EntityDeleteOrUpdateAdapter<OfflineState> = StateDeleteAdapter()

  /**
   * Flags read-only false and in-transaction true put the write in a transaction; the caller
   * suspends until it finishes.
   */
  public override suspend fun upsert(state: OfflineState): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __insertAdapterOfOfflineState.insert(_connection, state)
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM states"
    execute(_sql, _connection)
  }

  public override suspend fun delete(state: OfflineState): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __deleteAdapterOfOfflineState.handle(_connection, state)
  }

  /**
   * Blocks the calling thread; an empty table yields an empty list.
   */
  public override fun getAll(): List<OfflineState> {
    val _sql: String = "select * from states"
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      executeStatementAndRetrieveData(_sql, this, _connection)
    }
  }

  private fun getDatabase(): OfflineInfoConverters = lazyDatabase.value

  private fun executeStatementAndRetrieveData(
    _sql: String,
    _databaseDelegate: StateDaoImpl,
    _connection: SQLiteConnection,
  ): List<OfflineState> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Positions are resolved by name once before stepping; getColumnIndexOrThrow throws if any
      // of the seven columns is missing. The finally block closes the statement even when a row
      // fails to map.
      val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
      val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
      val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_stmt, "assetId")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfOvpState: Int = getColumnIndexOrThrow(_stmt, "ovp_state")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _result: MutableList<OfflineState> = mutableListOf()
      while (_stmt.step()) {
        val _item: OfflineState
        val _tmpContentId: String
        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
        val _tmpTransactionId: String
        _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
        val _tmpAssetId: String
        _tmpAssetId = _stmt.getText(_columnIndexOfAssetId)
        val _tmpUrl: String
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpState: DownloadStatus
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfState)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfState)
        }
        // checkNotNull throws IllegalStateException with this message when the converter returns
        // null, which aborts the whole read rather than skipping the row.
        _tmpState = checkNotNull(_databaseDelegate.getDatabase().parseDownloadState(_tmp)) {
            "Expected NON-NULL 'com.sky.core.player.sdk.common.downloads.DownloadState', but it was NULL."
        }
        val _tmpOvpState: DownloadTaskState
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfOvpState)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfOvpState)
        }
        _tmpOvpState = checkNotNull(_databaseDelegate.getDatabase().parseOvpState(_tmp_1)) {
            "Expected NON-NULL 'com.sky.core.player.sdk.common.downloads.OvpDownloadState', but it was NULL."
        }
        val _tmpId: String
        // The stored `_id` is passed to the constructor, so the default "transactionId/contentId"
        // is not recomputed on read.
        _tmpId = _stmt.getText(_columnIndexOfId)
        _item = OfflineState(
          contentId = _tmpContentId,
          transactionId = _tmpTransactionId,
          assetId = _tmpAssetId,
          url = _tmpUrl,
          state = _tmpState,
          ovpState = _tmpOvpState,
          id = _tmpId
        )
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * One step completes a statement that returns no rows, such as the DELETE behind deleteAll.
   */
  private fun execute(_sql: String, _connection: SQLiteConnection) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * checkNotNull throws IllegalStateException when no OfflineInfoConverters is registered on the
   * database.
   */
  private fun createDatabase(__db: RoomDatabase): OfflineInfoConverters = checkNotNull(__db.getTypeConverter(OfflineInfoConverters::class))

  @Instrumented
  private class StateDeleteAdapter : EntityDeleteOrUpdateAdapter<OfflineState>() {
  protected override fun createQuery(): String = "DELETE FROM `states` WHERE `_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OfflineState) {
    statement.bindText(1, entity.id)
  }
}

  @Instrumented
  public companion object {
    /**
     * Lists the single converter class this DAO fetches from the database.
     */
    public fun getDatabaseClasses(): List<KClass<*>> = listOf(OfflineInfoConverters::class)
  }
}
