/*
 * Stores offline licence rows in, and reads them from, the `licenses` table through Room's
 * blocking helper, so every call runs on the caller's thread until the database work ends. Writes
 * go through two prepared adapters: one binds all ten columns of an entity for an insert, the
 * other binds only its `_id`. Reads share one routine that prepares the SQL, binds an optional
 * content id, and turns each row back into an entity by looking columns up by name.
 */
package com.comcast.helio.offline

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Room's implementation of [OfflineLicenseDao] over the `licenses` table: inserts replace the row
 * with the same `_id`, deletes match on `_id`.
 */
internal class OfflineLicenseDao_Impl(
  private val __db: RoomDatabase,
) : OfflineLicenseDao {
  /**
   * INSERT OR REPLACE with `_id` as the primary key means adding a licence whose contentId is
   * already stored overwrites that whole row instead of failing.
   */
  private val __insertAdapterOfOfflineLicenseEntity: EntityInsertAdapter<OfflineLicenseEntity> = object : EntityInsertAdapter<OfflineLicenseEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `licenses` (`_id`,`license`,`validFrom`,`expiresOn`,`playbackInitializedOn`,`playbackLicenseDuration`,`version`,`licenseUrl`,`forceSoftwareBackedDrmKeyDecoding`,`keySystem`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Placeholders are 1-based and follow the column list above, so index 7 is `version`; changing
    // the column order without changing these binds would store values under the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: OfflineLicenseEntity) {
      statement.bindText(1, entity.contentId)
      statement.bindText(2, entity.data)
      statement.bindLong(3, entity.validFromMillis)
      statement.bindLong(4, entity.expiresOnMillis)
      statement.bindLong(5, entity.playbackInitializedOnMillis)
      statement.bindLong(6, entity.playbackLicenseDurationInSec)
      statement.bindLong(7, entity.version.toLong())
      statement.bindText(8, entity.licenseUrl)
      statement.bindLong(9, entity.forceSoftwareBackedDrmKeyDecoding.toLong())
      statement.bindText(10, entity.keySystem)
    }
  }

  /**
   * Matches on `_id` alone; no other field of the entity takes part in the statement.
   */
  private val __deleteAdapterOfOfflineLicenseEntity: EntityDeleteOrUpdateAdapter<OfflineLicenseEntity> = object : EntityDeleteOrUpdateAdapter<OfflineLicenseEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `licenses` WHERE `_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: OfflineLicenseEntity) {
      statement.bindText(1, entity.contentId)
    }
  }

  /**
   * The flags ask for a write connection (not read-only) inside a transaction.
   */
  override fun addDownload(info: OfflineLicenseEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfOfflineLicenseEntity.insert(_connection, info)
  }

  override fun updateDownload(info: OfflineLicenseEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfOfflineLicenseEntity.handle(_connection, info)
    Unit
  }

  /**
   * Read-only and outside a transaction; an empty table yields an empty list.
   */
  override fun getDownloads(): List<OfflineLicenseEntity> = performBlocking(__db, true, false) { _connection ->
    read(_connection, "select * from licenses", null)
  }

  /**
   * `_id` is the primary key, so at most one row matches; none gives null.
   */
  override fun get(contentId: String): OfflineLicenseEntity? = performBlocking(__db, true, false) { _connection ->
    read(_connection, "select * from licenses where _id = ?", contentId).firstOrNull()
  }

  /**
   * A null contentId means the SQL has no placeholder, so nothing is bound; indexes are found by
   * name, so `select *` column order does not matter, and a missing column throws.
   */
  private fun read(_connection: SQLiteConnection, _sql: String, contentId: String?): List<OfflineLicenseEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (contentId != null) {
        _stmt.bindText(1, contentId)
      }
      val _result: MutableList<OfflineLicenseEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(
          OfflineLicenseEntity(
            contentId = _stmt.getText(getColumnIndexOrThrow(_stmt, "_id")),
            data = _stmt.getText(getColumnIndexOrThrow(_stmt, "license")),
            validFromMillis = _stmt.getLong(getColumnIndexOrThrow(_stmt, "validFrom")),
            expiresOnMillis = _stmt.getLong(getColumnIndexOrThrow(_stmt, "expiresOn")),
            playbackInitializedOnMillis = _stmt.getLong(getColumnIndexOrThrow(_stmt, "playbackInitializedOn")),
            playbackLicenseDurationInSec = _stmt.getLong(getColumnIndexOrThrow(_stmt, "playbackLicenseDuration")),
            version = _stmt.getLong(getColumnIndexOrThrow(_stmt, "version")).toInt(),
            licenseUrl = _stmt.getText(getColumnIndexOrThrow(_stmt, "licenseUrl")),
            forceSoftwareBackedDrmKeyDecoding = _stmt.getLong(getColumnIndexOrThrow(_stmt, "forceSoftwareBackedDrmKeyDecoding")).toInt(),
            keySystem = _stmt.getText(getColumnIndexOrThrow(_stmt, "keySystem")),
          )
        )
      }
      return _result
    } finally {
      // Runs even when a column lookup throws, so the statement is never left open.
      _stmt.close()
    }
  }
}
