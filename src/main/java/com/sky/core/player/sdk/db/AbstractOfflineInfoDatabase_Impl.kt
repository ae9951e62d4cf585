/*
 * Supplies the concrete Room database for the offline and states tables. Its open delegate creates
 * both tables plus room_master_table on a fresh file, starts the invalidation tracker on each
 * open, and checks on open that each live table matches the expected columns. The DAO getters hand
 * out lazily built DAO instances bound to this database. clearAllTables empties both entity
 * tables.
 */
package com.sky.core.player.sdk.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

@Instrumented
internal class AbstractOfflineInfoDatabase_Impl : AbstractOfflineInfoDatabase() {
  /**
   * Built on the first getOfflineDao call and then reused for the life of this database object;
   * stateDao below works the same way.
   */
  private val infoDao: Lazy<OfflineInfoDao> = lazy {
    OfflineDaoImpl(this)
  }

  private val stateDao: Lazy<StateDao> = lazy { StateDaoImpl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 3 is the schema version this delegate expects, the same as the @Database version; the
    // first hash string is the identity value that createAllTables stores in room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "2e4d9eadb5c1588a4bb068e26c41aff1", "2f87e6b710fd13c51e5630756d5171f6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The timestamp DEFAULT 0 must stay, because onValidateSchema expects default "0" on that
        // column, as added by the 1 to 2 migration; metadata is nullable TEXT, as added by the 2
        // to 3 migration.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline` (`_id` TEXT NOT NULL, `bookmark` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT 0, `metadata` TEXT, PRIMARY KEY(`_id`))")
        // Here _id is the last column while the 1 to 2 migration puts it first; both pass, because
        // onValidateSchema collects columns in a map keyed by name, and map equality ignores
        // order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `states` (`contentId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `assetId` TEXT NOT NULL, `url` TEXT NOT NULL, `state` TEXT NOT NULL, `ovp_state` TEXT NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row even if this runs
        // again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2e4d9eadb5c1588a4bb068e26c41aff1')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `offline`")
        connection.execSQL("DROP TABLE IF EXISTS `states`")
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open, so that queries observing offline or states are told when those
        // tables change.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the live one with TableInfo.read and
      // compares the two; the first mismatch returns a failure whose message shows both, and the
      // states table is checked only if offline passes.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsOffline: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type, notNull, primary-key position (1 for the only key
        // column, 0 for none) and default text; for example, a timestamp column without DEFAULT 0
        // would fail the check.
        _columnsOffline.put("_id", TableInfo.Column("_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOffline.put("bookmark", TableInfo.Column("bookmark", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOffline.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        // Nullable with no default, matching the optional metadata field of OfflineInfo.
        _columnsOffline.put("metadata", TableInfo.Column("metadata", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOffline: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOffline: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOffline: TableInfo = TableInfo("offline", _columnsOffline, _foreignKeysOffline,
            _indicesOffline)
        val _existingOffline: TableInfo = TableInfo.read(connection, "offline")
        if (!_infoOffline.equals(_existingOffline)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |offline(com.sky.core.player.sdk.db.OfflineInfo).
              | Expected:
              |""".trimMargin() + _infoOffline + """

              | Found:
              |""".trimMargin() + _existingOffline)
        }
        val _columnsStates: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStates.put("contentId", TableInfo.Column("contentId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStates.put("transactionId", TableInfo.Column("transactionId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStates.put("assetId", TableInfo.Column("assetId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStates.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStates.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStates.put("ovp_state", TableInfo.Column("ovp_state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // _id is the only primary-key column of states.
        _columnsStates.put("_id", TableInfo.Column("_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStates: TableInfo = TableInfo("states", _columnsStates, _foreignKeysStates,
            _indicesStates)
        val _existingStates: TableInfo = TableInfo.read(connection, "states")
        if (!_infoStates.equals(_existingStates)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |states(com.sky.core.player.sdk.db.OfflineState).
              | Expected:
              |""".trimMargin() + _infoStates + """

              | Found:
              |""".trimMargin() + _existingStates)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only offline and states are tracked; there are no shadow tables or views, so both maps stay
    // empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline", "states")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps each DAO interface to the converter classes that its implementation reports, so Room
    // can check them against the converter instances given to the builder.
    _typeConvertersMap.put(OfflineInfoDao::class, OfflineDaoImpl.getDatabaseClasses())
    _typeConvertersMap.put(StateDao::class, StateDaoImpl.getDatabaseClasses())
    return _typeConvertersMap
  }

  /**
   * Nothing is listed here, because version changes go through the hand-written ContextMigration
   * objects.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    // The false flag matches that neither table declares foreign keys.
    super.performClear(false, "offline", "states")
  }

  public override fun getOfflineDao(): OfflineInfoDao = infoDao.value

  public override fun getStateDao(): StateDao = stateDao.value
}
