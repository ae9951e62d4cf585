/*
 * Stores and reads OfflineInfo rows in the `offline` table through Room's connection API. Writes
 * (insert, clear, delete) run as suspending calls inside a write transaction, while getAll and get
 * block the caller and read outside a transaction. Two private helpers map result columns to
 * OfflineInfo by name. Metadata is turned to and from text by an OfflineInfoConverters instance
 * that is fetched from the database on first use and then shared by the insert adapter and both
 * readers.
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
import kotlin.reflect.KClass

@Instrumented
@Suppress("unused", "UNCHECKED_CAST")
public class OfflineDaoImpl public constructor(
  private val __db: RoomDatabase,
) : OfflineInfoDao {
  /**
   * Resolved on first access, so a database without a registered OfflineInfoConverters fails with
   * IllegalStateException at the first insert or read that converts metadata, not when this object
   * is built.
   */
  private val lazyDatabase: Lazy<OfflineInfoConverters> = lazy { createDatabase(__db) }

  private val __insertAdapterOfOfflineInfo: EntityInsertAdapter<OfflineInfo> = object : EntityInsertAdapter<OfflineInfo>() {
    // OR REPLACE makes insert an upsert: a row that collides on a unique key is removed and the
    // new one written in full. Placeholders 1 to 4 follow this column list, so bind below must use
    // the same order.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `offline` (`_id`,`bookmark`,`timestamp`,`metadata`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: OfflineInfo) {
      statement.bindText(1, entity.contentId)
      // The Int bookmark is widened to Long here and narrowed with toInt on read, so values
      // written through this adapter come back unchanged.
      statement.bindLong(2, entity.bookmark.toLong())
      statement.bindLong(3, entity.timestamp)
      // A null from the converter is stored as SQL NULL rather than as text.
      val _tmp: String? = getDatabase().serializeMetadata(entity.metadata)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmp)
      }
    }
  }

  /**
   * Matches rows by `_id` against contentId alone; the other fields of the entity passed in play
   * no part in the delete.
   */
  private val __deleteAdapterOfOfflineInfo: EntityDeleteOrUpdateAdapter<OfflineInfo> = OfflineDeleteAdapter()

  /**
   * The flags are read-only false and in-transaction true, so the write runs inside a transaction
   * and the caller suspends until the block has finished.
   */
  public override suspend fun insert(info: OfflineInfo): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __insertAdapterOfOfflineInfo.insert(_connection, info)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM offline"
    execute(_sql, _connection)
  }

  public override suspend fun delete(info: OfflineInfo): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __deleteAdapterOfOfflineInfo.handle(_connection, info)
  }

  /**
   * Blocks the calling thread until the rows are read; an empty table yields an empty list.
   */
  public override fun getAll(): List<OfflineInfo> {
    val _sql: String = "select * from offline"
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      executeStatementAndRetrieveData(_sql, this, _connection)
    }
  }

  /**
   * Returns null when no row has this `_id`.
   */
  public override fun get(contentId: String): OfflineInfo? {
    val _sql: String = "select * from offline where _id = ?"
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      getByPrimaryKey(_sql, contentId, this, _connection)
    }
  }

  private fun getDatabase(): OfflineInfoConverters = lazyDatabase.value

  private fun executeStatementAndRetrieveData(
    _sql: String,
    _databaseDelegate: OfflineDaoImpl,
    _connection: SQLiteConnection,
  ): List<OfflineInfo> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Column positions are looked up by name once, before stepping, and getColumnIndexOrThrow
      // throws if any of the four columns is absent from the result; the finally block closes the
      // statement even when mapping throws.
      val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfMetadata: Int = getColumnIndexOrThrow(_stmt, "metadata")
      val _result: MutableList<OfflineInfo> = mutableListOf()
      while (_stmt.step()) {
        val _item: OfflineInfo
        val _tmpContentId: String
        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
        val _tmpBookmark: Int
        _tmpBookmark = _stmt.getLong(_columnIndexOfBookmark).toInt()
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        val _tmpMetadata: HashMap<String, String>?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfMetadata)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfMetadata)
        }
        _tmpMetadata = _databaseDelegate.getDatabase().deserializeMetadata(_tmp)
        _item = OfflineInfo(
          contentId = _tmpContentId,
          bookmark = _tmpBookmark,
          timestamp = _tmpTimestamp,
          metadata = _tmpMetadata
        )
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * A single step is enough for a statement that returns no rows, such as the DELETE used by
   * clear.
   */
  private fun execute(_sql: String, _connection: SQLiteConnection) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun getByPrimaryKey(
    _sql: String,
    contentId: String,
    _databaseDelegate: OfflineDaoImpl,
    _connection: SQLiteConnection,
  ): OfflineInfo? {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // contentId fills the only placeholder, which is index 1 because SQLite binding is
      // one-based.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, contentId)
      val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfMetadata: Int = getColumnIndexOrThrow(_stmt, "metadata")
      val _result: OfflineInfo?
      if (_stmt.step()) {
        val _tmpContentId: String
        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
        val _tmpBookmark: Int
        _tmpBookmark = _stmt.getLong(_columnIndexOfBookmark).toInt()
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        val _tmpMetadata: HashMap<String, String>?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfMetadata)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfMetadata)
        }
        _tmpMetadata = _databaseDelegate.getDatabase().deserializeMetadata(_tmp)
        _result = OfflineInfo(
          contentId = _tmpContentId,
          bookmark = _tmpBookmark,
          timestamp = _tmpTimestamp,
          metadata = _tmpMetadata
        )
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * checkNotNull throws IllegalStateException when the database has no OfflineInfoConverters
   * registered.
   */
  private fun createDatabase(__db: RoomDatabase): OfflineInfoConverters = checkNotNull(__db.getTypeConverter(OfflineInfoConverters::class))

  @Instrumented
  private class OfflineDeleteAdapter : EntityDeleteOrUpdateAdapter<OfflineInfo>() {
  protected override fun createQuery(): String = "DELETE FROM `offline` WHERE `_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OfflineInfo) {
    statement.bindText(1, entity.contentId)
  }
}

  @Instrumented
  public companion object {
    /**
     * Lists the single converter class that this DAO fetches from the database.
     */
    public fun getDatabaseClasses(): List<KClass<*>> = listOf(OfflineInfoConverters::class)
  }
}
