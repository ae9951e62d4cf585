/*
 * Implements the DAO over Room's SQLiteStatement API. Writes use an upsert adapter of an INSERT
 * plus an UPDATE. The combined delete-and-insert runs the interface's default body inside one
 * transaction. Reads include a Flow of one asset type's rows, two single-row lookups that throw
 * when nothing matches, and a full delete. All binding goes through bindColumns and all reading
 * through readLanguageAsset, so the column layout is defined in those two places.
 */
package com.dortano.feature.audiosubtitles.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.language3.AssetType
import app.language3.LanguageAsset
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of LanguageAssetDao over the language_asset table (key: asset, code). The
 * asset kind is stored by its constant name, booleans as 1/0.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LanguageAssetDaoImpl(
  __db: RoomDatabase,
) : LanguageAssetDao {
  private val __db: RoomDatabase = __db

  /**
   * Room's upsert adapter runs the INSERT first. When that insert hits a unique-constraint
   * conflict on the (asset, code) key, the adapter runs the UPDATE for that entity instead.
   */
  private val __upsertAdapterOfLanguageAsset: EntityUpsertAdapter<LanguageAsset> =
      EntityUpsertAdapter<LanguageAsset>(object : EntityInsertAdapter<LanguageAsset>() {
        protected override fun createQuery(): String =
            "INSERT INTO `language_asset` (`asset`,`code`,`name`,`rank`,`isDefault`,`iso1Code`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: LanguageAsset) {
          bindColumns(statement, entity)
        }
      }, object : EntityDeleteOrUpdateAdapter<LanguageAsset>() {
        protected override fun createQuery(): String =
            "UPDATE `language_asset` SET `asset` = ?,`code` = ?,`name` = ?,`rank` = ?,`isDefault` = ?,`iso1Code` = ? WHERE `asset` = ? AND `code` = ?"

        // SET binds positions 1 to 6, and the WHERE clause binds the key at positions 7 and 8 from
        // the same entity. The matched row therefore keeps its asset and code, and only name,
        // rank, isDefault and iso1Code change.
        protected override fun bind(statement: SQLiteStatement, entity: LanguageAsset) {
          bindColumns(statement, entity)
          statement.bindText(7, entity.asset.name)
          statement.bindText(8, entity.code)
        }
      })

  /**
   * Uses write mode with inTransaction set to true, so the whole list is upserted in one
   * transaction. A failure on any element rolls back the elements before it.
   */
  public override suspend fun insertElroRix(elroRixList: List<LanguageAsset>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLanguageAsset.upsert(_connection, elroRixList)
  }

  /**
   * Runs the interface's default body inside one transaction, so all the writes it makes commit
   * together or roll back together.
   */
  public override suspend fun deleteAllAndInsertElroRix(languageAssetEntity: List<LanguageAsset>): Unit =
      performInTransactionSuspending(__db) {
    super.deleteAllAndInsertElroRix(languageAssetEntity)
  }

  public override fun observeElroRix(asset: AssetType): Flow<List<LanguageAsset>> {
    val _sql: String = "SELECT * FROM language_asset WHERE asset = ?"
    // The Flow emits the query result and re-runs the query whenever a write invalidates the
    // language_asset table.
    return createFlow(__db, false, arrayOf("language_asset")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, asset.name)
        val _result: MutableList<LanguageAsset> = mutableListOf()
        // If no row matches, the loop ends at once and the Flow emits an empty list rather than
        // failing.
        while (_stmt.step()) {
          _result.add(readLanguageAsset(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findLanguageAsset(asset: AssetType, code: String): LanguageAsset {
    val _sql: String = "SELECT * FROM language_asset WHERE asset = ? AND code = ? limit 1"
    // Uses a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, asset.name)
        _stmt.bindText(2, code)
        // If no row matches, error() throws IllegalStateException, so callers get an exception for
        // an unknown pair rather than null.
        if (_stmt.step()) readLanguageAsset(_stmt)
        else error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.language3.LanguageAsset>.")
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findLanguageAssetByCode(asset: AssetType, code: String): LanguageAsset {
    // The one code value is bound to both placeholders, so a row matches on either its code column
    // or its iso1Code column. For example, "en" finds a row with code "en" or a row with iso1Code
    // "en". The query has no ORDER BY, so when several rows match, LIMIT 1 returns whichever row
    // SQLite yields first.
    val _sql: String = "SELECT * FROM language_asset WHERE asset = ? AND (code = ? or iso1Code = ?) limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, asset.name)
        _stmt.bindText(2, code)
        _stmt.bindText(3, code)
        // As in findLanguageAsset, no match throws instead of returning null.
        if (_stmt.step()) readLanguageAsset(_stmt)
        else error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.language3.LanguageAsset>.")
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllElroRix() {
    val _sql: String = "DELETE FROM language_asset"
    // Runs in a write transaction. Observers of observeElroRix are re-queried afterwards and emit
    // an empty list.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The INSERT and the UPDATE share this binder, so positions 1 to 6 must follow the same column
   * order in both statements. The rank is widened to Long, and a null iso1Code is bound as SQL
   * NULL.
   */
  private fun bindColumns(statement: SQLiteStatement, entity: LanguageAsset) {
    statement.bindText(1, entity.asset.name)
    statement.bindText(2, entity.code)
    statement.bindText(3, entity.name)
    statement.bindLong(4, entity.rank.toLong())
    statement.bindLong(5, if (entity.isDefault) 1L else 0L)
    val _tmpIso1Code: String? = entity.iso1Code
    if (_tmpIso1Code == null) statement.bindNull(6) else statement.bindText(6, _tmpIso1Code)
  }

  /**
   * Looks up columns by name, so the column order that SELECT * returns does not matter. A missing
   * column throws. AssetType.valueOf throws IllegalArgumentException if the stored name is not a
   * current constant. The rank is narrowed with toInt. Any non-zero isDefault reads as true.
   */
  private fun readLanguageAsset(_stmt: SQLiteStatement): LanguageAsset {
    val _columnIndexOfIso1Code: Int = getColumnIndexOrThrow(_stmt, "iso1Code")
    return LanguageAsset(
        asset = AssetType.valueOf(_stmt.getText(getColumnIndexOrThrow(_stmt, "asset"))),
        code = _stmt.getText(getColumnIndexOrThrow(_stmt, "code")),
        name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
        rank = _stmt.getLong(getColumnIndexOrThrow(_stmt, "rank")).toInt(),
        isDefault = _stmt.getLong(getColumnIndexOrThrow(_stmt, "isDefault")).toInt() != 0,
        iso1Code = if (_stmt.isNull(_columnIndexOfIso1Code)) null else _stmt.getText(_columnIndexOfIso1Code),
    )
  }

  public companion object {
    /**
     * Returns an empty list because this class converts the enum and the boolean inline, so it
     * needs no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
