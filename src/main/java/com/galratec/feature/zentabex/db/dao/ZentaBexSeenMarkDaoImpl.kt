/*
 * Implements the abstract seen-mark DAO on top of a RoomDatabase, turning each query into a
 * prepared SQLite statement run on a connection the database supplies. Instants are stored as Long
 * values through DateConverter, both when binding parameters and when reading rows back. The
 * cleanup read wraps the parent's logic in a transaction, so the expired-row delete and the first
 * snapshot of the observed query see one consistent table state. observeSeenMarks returns a Flow
 * tied to the vertical_feed_seen_mark table, and upsert delegates to an insert-then-update
 * adapter.
 */
package com.galratec.feature.zentabex.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.zentabex.ZentaBexSeenMarkEntity
import converters.DateConverter
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("RedundantUnitReturnType", "LocalVariableName")
public class ZentaBexSeenMarkDaoImpl(
  __db: RoomDatabase,
) : ZentaBexSeenMarkDao() {
  /**
   * Every operation in this class obtains its connection or transaction from this database.
   */
  private val __db: RoomDatabase = __db

  // Upsert = insert, falling back to an update keyed by (itemId, personaId)
  private val __upsertAdapterOfZentaBexSeenMarkEntity: EntityUpsertAdapter<ZentaBexSeenMarkEntity> =
      EntityUpsertAdapter<ZentaBexSeenMarkEntity>(
          object : EntityInsertAdapter<ZentaBexSeenMarkEntity>() {
            protected override fun createQuery(): String =
                "INSERT INTO `vertical_feed_seen_mark` (`itemId`,`personaId`,`expiresAt`,`seenAt`) VALUES (?,?,?,?)"

            // The bind indices follow the column order of the INSERT statement: itemId, personaId,
            // expiresAt, seenAt.
            protected override fun bind(statement: SQLiteStatement, entity: ZentaBexSeenMarkEntity) {
              statement.bindText(1, entity.itemId)
              statement.bindText(2, entity.personaId)
              statement.bindLong(3, DateConverter.toTimestamp(entity.expiresAt))
              statement.bindLong(4, DateConverter.toTimestamp(entity.seenAt))
            }
          },
          object : EntityDeleteOrUpdateAdapter<ZentaBexSeenMarkEntity>() {
            protected override fun createQuery(): String =
                "UPDATE `vertical_feed_seen_mark` SET `itemId` = ?,`personaId` = ?,`expiresAt` = ?,`seenAt` = ? WHERE `itemId` = ? AND `personaId` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: ZentaBexSeenMarkEntity) {
              statement.bindText(1, entity.itemId)
              statement.bindText(2, entity.personaId)
              statement.bindLong(3, DateConverter.toTimestamp(entity.expiresAt))
              statement.bindLong(4, DateConverter.toTimestamp(entity.seenAt))
              // Parameters 5 and 6 fill the WHERE clause, so the update only touches the row whose
              // itemId and personaId match the entity being written.
              statement.bindText(5, entity.itemId)
              statement.bindText(6, entity.personaId)
            }
          },
      )

  protected override suspend fun deleteExpiredMarks(timestamp: Instant): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "\n" +
            "            DELETE FROM vertical_feed_seen_mark\n" +
            "            WHERE expiresAt < ?\n" +
            "        "
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _argIndex: Int = 1
      // The comparison runs on the converted Long values, so only strictly earlier marks are
      // removed. For example, with a timestamp of 1000, a mark at 999 is deleted and one at 1000
      // is kept.
      val _tmp: Long = DateConverter.toTimestamp(timestamp)
      _stmt.bindLong(_argIndex, _tmp)
      // A single step executes the DELETE, which produces no result rows.
      _stmt.step()
    } finally {
      // Closing in finally releases the statement even when binding or execution throws.
      _stmt.close()
    }
  }

  protected override fun observeSeenMarks(personaId: String): Flow<List<ZentaBexSeenMarkEntity>> {
    val _sql: String = "\n" +
            "            SELECT seen_mark.*\n" +
            "            FROM vertical_feed_seen_mark seen_mark\n" +
            "            WHERE personaId = ?\n" +
            "            "
    // Naming the table makes the Flow run the query again whenever vertical_feed_seen_mark
    // changes, so an upsert or delete triggers a new list.
    return createFlow(__db, false, arrayOf("vertical_feed_seen_mark")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, personaId)
        // Column positions are resolved by name once, before the row loop. The lookup throws if a
        // column is missing from the result.
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(_stmt, "personaId")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfSeenAt: Int = getColumnIndexOrThrow(_stmt, "seenAt")
        val _result: MutableList<ZentaBexSeenMarkEntity> = mutableListOf()
        // Each successful step yields one row. A persona with no marks produces an empty list.
        while (_stmt.step()) {
          val _item: ZentaBexSeenMarkEntity
          val _tmpItemId: String
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
          val _tmpPersonaId: String
          _tmpPersonaId = _stmt.getText(_columnIndexOfPersonaId)
          val _tmpExpiresAt: Instant
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExpiresAt)
          _tmpExpiresAt = DateConverter.fromTimestamp(_tmp)
          val _tmpSeenAt: Instant
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfSeenAt)
          _tmpSeenAt = DateConverter.fromTimestamp(_tmp_1)
          _item =
              ZentaBexSeenMarkEntity(_tmpItemId,_tmpPersonaId,_tmpExpiresAt,_tmpSeenAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The super call runs the parent's delete-then-read logic inside performInTransactionSuspending,
   * so both steps share one transaction.
   */
  public override suspend fun getPersonaSeenMarksWithCleanup(personaId: String,
      currentTimestamp: Instant): List<ZentaBexSeenMarkEntity> = performInTransactionSuspending(__db) {
    super@ZentaBexSeenMarkDaoImpl.getPersonaSeenMarksWithCleanup(personaId,
        currentTimestamp)
  }

  public override suspend fun upsert(entity: ZentaBexSeenMarkEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfZentaBexSeenMarkEntity.upsert(_connection, entity)
  }

  internal companion object {
    /**
     * Returns an empty list because DateConverter is called directly rather than registered with
     * Room as a converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
