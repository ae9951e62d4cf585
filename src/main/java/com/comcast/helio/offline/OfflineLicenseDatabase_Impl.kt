/*
 * Gives Room the concrete database for the licence store: it creates the `licenses` table, records
 * the schema's identity hash, checks an opened file's table against the expected shape, and hands
 * out one lazily built DAO. The open delegate carries version 7 and the hash; Room calls its hooks
 * to create, drop, validate and open. The invalidation tracker and clear call name the same single
 * table.
 */
package com.comcast.helio.offline

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The implementation Room looks up for [OfflineLicenseDatabase] (its name + "_Impl"): the
 * `licenses` table of [OfflineLicenseEntity] at version 7, and its DAO.
 */
internal class OfflineLicenseDatabase_Impl : OfflineLicenseDatabase() {
  /**
   * Built on the first licenseDao() call and reused after that, so all callers share one DAO bound
   * to this database.
   */
  private val licenseDao: Lazy<OfflineLicenseDao> = lazy { OfflineLicenseDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The same hash serves as both identity and legacy identity, and it is the one written into
    // room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, IDENTITY_HASH, IDENTITY_HASH) {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Must agree column for column with onValidateSchema and the entity; every column is NOT
        // NULL and `_id` is the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `licenses` (`_id` TEXT NOT NULL, `license` TEXT NOT NULL, `validFrom` INTEGER NOT NULL, `expiresOn` INTEGER NOT NULL, `playbackInitializedOn` INTEGER NOT NULL, `playbackLicenseDuration` INTEGER NOT NULL, `version` INTEGER NOT NULL, `licenseUrl` TEXT NOT NULL, `forceSoftwareBackedDrmKeyDecoding` INTEGER NOT NULL, `keySystem` TEXT NOT NULL, PRIMARY KEY(`_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // A fixed row id with INSERT OR REPLACE keeps exactly one hash row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      // Drops only the licence table; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `licenses`")
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on this connection so observers of `licenses` hear of writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Expected shape: `_id` TEXT with primary-key position 1, the other columns position 0, no
      // foreign keys and no indices. For example, a file whose table lacks `keySystem` differs, so
      // the result is invalid and its message shows both the expected and found descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columns.put("_id", TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        for (name in listOf("license", "licenseUrl", "keySystem")) {
          _columns.put(name, TableInfo.Column(name, "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        for (name in listOf("validFrom", "expiresOn", "playbackInitializedOn", "playbackLicenseDuration", "version", "forceSoftwareBackedDrmKeyDecoding")) {
          _columns.put(name, TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val _info: TableInfo = TableInfo("licenses", _columns, mutableSetOf(), mutableSetOf())
        val _existing: TableInfo = TableInfo.read(connection, "licenses")
        if (!_info.equals(_existing)) {
          return RoomOpenDelegate.ValidationResult(false,
              "licenses(com.comcast.helio.offline.OfflineLicenseEntity).\n Expected:\n" + _info + "\n Found:\n" + _existing)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks the one table with no shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "licenses")

  /**
   * The DAO needs no type converters.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
      mutableMapOf(OfflineLicenseDao::class to emptyList())

  /**
   * No auto-migrations are declared, so the list below is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  /**
   * The false flag tells Room there are no foreign keys to account for while deleting every row of
   * `licenses`.
   */
  public override fun clearAllTables() {
    super.performClear(false, "licenses")
  }

  internal override fun licenseDao(): OfflineLicenseDao = licenseDao.value

  /**
   * The hash is used both when creating tables and in the open delegate, so a file this class
   * creates always carries the hash it expects.
   */
  private companion object {
    /** Written to room_master_table when the tables are made and checked when the file opens. */
    const val IDENTITY_HASH = "b7c3f1e0a4d24c5e9f8a6b1d2c3e4f50"
  }
}
