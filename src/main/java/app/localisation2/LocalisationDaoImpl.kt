/*
 * Implements EntityDao over Room for the localisation table, writing and reading
 * LocalisationEntity rows through hand-bound SQL statements. Writes go through an upsert adapter
 * built from the private insert and update adapters and run inside a suspending Room transaction.
 * Reads are a Flow from Room's createFlow that re-runs the SELECT whenever the localisation table
 * changes. Each emission maps the first row, or is null for an empty table. Both adapters and the
 * reader list the same ten columns in the same order, so a schema change must touch all three.
 */
package app.localisation2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import sqlite.*
import localisation.LocalisationEntity

class LocalisationDaoImpl(
    private val __db: RoomDatabase,
) : EntityDao {
    /**
     * Upsert adapter: the insert is tried first, and on a unique-constraint conflict the update
     * adapter writes the row instead.
     */
    private val __insertAdapterOfLocalisationEntity: EntityUpsertAdapter<LocalisationEntity>

    init {
        __insertAdapterOfLocalisationEntity = EntityUpsertAdapter(LocalisationInsertAdapter(), LocalisationUpdateAdapter())
    }

    override suspend fun insert(entity: LocalisationEntity) {
        // Arguments are the database, read-only false and in-transaction true, so each upsert runs
        // as one write transaction.
        performSuspending(__db, false, true) { _connection ->
            insertInTransaction(entity, _connection)
        }
    }

    override fun get(): Flow<LocalisationEntity?> {
        // There is no WHERE, ORDER BY or LIMIT, so every row is selected, and mapLocalisation
        // keeps only the first one the statement yields.
        val _sql = "\n            SELECT *\n            FROM localisation\n        "
        // Here false means the query is not wrapped in a transaction. The table array tells Room
        // which table's changes re-run the block and emit a new value.
        return createFlow(
            __db,
            false,
            arrayOf("localisation"),
        ) { _connection ->
            mapLocalisation(_sql, _connection)
        }
    }

    /**
     * Builds an entity from the current row when g0 on the prepared statement returns true,
     * otherwise returns null. Later rows are never read.
     */
    private fun mapLocalisation(sql: String, _connection: b_2): LocalisationEntity? {
        val _stmt = _connection.i0(sql)
        try {
            // Columns are looked up by name, so their order in SELECT * does not matter. A renamed
            // or dropped column throws here before any row is mapped.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfTerritory = getColumnIndexOrThrow(_stmt, "territory")
            val _columnIndexOfActiveTerritory = getColumnIndexOrThrow(_stmt, "active_territory")
            val _columnIndexOfLanguage = getColumnIndexOrThrow(_stmt, "language")
            val _columnIndexOfTimestampInSeconds = getColumnIndexOrThrow(_stmt, "timestamp_in_seconds")
            val _columnIndexOfBouquetId = getColumnIndexOrThrow(_stmt, "bouquet_id")
            val _columnIndexOfSubBouquetId = getColumnIndexOrThrow(_stmt, "sub_bouquet_id")
            val _columnIndexOfBroadcastRegions = getColumnIndexOrThrow(_stmt, "broadcast_regions")
            val _columnIndexOfIsTerritoryAvailable = getColumnIndexOrThrow(_stmt, "is_territory_available")
            val _columnIndexOfIsFallback = getColumnIndexOrThrow(_stmt, "is_fallback")
            val _result: LocalisationEntity?
            if (_stmt.g0()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpTerritory: String
                _tmpTerritory = _stmt.V0(_columnIndexOfTerritory)
                val _tmpActiveTerritory: String
                _tmpActiveTerritory = _stmt.V0(_columnIndexOfActiveTerritory)
                val _tmpLanguage: String
                _tmpLanguage = _stmt.V0(_columnIndexOfLanguage)
                val _tmpTimestampInSeconds: Long
                _tmpTimestampInSeconds = _stmt.getLong(_columnIndexOfTimestampInSeconds)
                // The nullable text columns are checked with isNull first, so SQL NULL becomes
                // Kotlin null.
                val _tmpBouquetId: String?
                if (_stmt.isNull(_columnIndexOfBouquetId)) {
                    _tmpBouquetId = null
                } else {
                    _tmpBouquetId = _stmt.V0(_columnIndexOfBouquetId)
                }
                val _tmpSubBouquetId: String?
                if (_stmt.isNull(_columnIndexOfSubBouquetId)) {
                    _tmpSubBouquetId = null
                } else {
                    _tmpSubBouquetId = _stmt.V0(_columnIndexOfSubBouquetId)
                }
                val _tmpBroadcastRegions: String?
                if (_stmt.isNull(_columnIndexOfBroadcastRegions)) {
                    _tmpBroadcastRegions = null
                } else {
                    _tmpBroadcastRegions = _stmt.V0(_columnIndexOfBroadcastRegions)
                }
                val _tmpIsTerritoryAvailable: Boolean
                val _tmp: Int
                // Booleans are stored as integers, and any nonzero value reads as true: 1 gives
                // true, 0 gives false.
                _tmp = _stmt.getLong(_columnIndexOfIsTerritoryAvailable).toInt()
                _tmpIsTerritoryAvailable = _tmp != 0
                val _tmpIsFallback: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfIsFallback).toInt()
                _tmpIsFallback = _tmp_1 != 0
                // Arguments are positional and must follow LocalisationEntity's parameter order.
                _result =
                    LocalisationEntity(
                        _tmpId,
                        _tmpTerritory,
                        _tmpActiveTerritory,
                        _tmpLanguage,
                        _tmpTimestampInSeconds,
                        _tmpBouquetId,
                        _tmpSubBouquetId,
                        _tmpBroadcastRegions,
                        _tmpIsTerritoryAvailable,
                        _tmpIsFallback,
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            // Closing in finally releases the statement even when a column lookup throws.
            _stmt.close()
        }
    }

    /**
     * Called only from insert, with the transaction's connection.
     */
    private fun insertInTransaction(
        entity: LocalisationEntity,
        _connection: b_2,
    ) {
        __insertAdapterOfLocalisationEntity.upsert(_connection, entity)
    }

    /**
     * Binds the entity for the upsert's first attempt. Parameter indices 1 to 10 follow the column
     * list in createQuery.
     */
    private class LocalisationInsertAdapter : EntityInsertAdapter<LocalisationEntity>() {
        override fun createQuery(): String = "INSERT INTO `localisation` (`id`,`territory`,`active_territory`,`language`,`timestamp_in_seconds`,`bouquet_id`,`sub_bouquet_id`,`broadcast_regions`,`is_territory_available`,`is_fallback`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(
            statement: d_2,
            entity: LocalisationEntity,
        ) {
            statement.e(1, entity.id)
            statement.t0(2, entity.territory)
            statement.t0(3, entity.activeTerritory)
            statement.t0(4, entity.language)
            statement.e(5, entity.timestampInSeconds)
            // Nullable fields take g when null and t0 otherwise, mirroring the isNull checks in
            // mapLocalisation.
            val _tmpBouquetId = entity.bouquetId
            if (_tmpBouquetId == null) {
                statement.g(6)
            } else {
                statement.t0(6, _tmpBouquetId)
            }
            val _tmpSubBouquetId = entity.subBouquetId
            if (_tmpSubBouquetId == null) {
                statement.g(7)
            } else {
                statement.t0(7, _tmpSubBouquetId)
            }
            val _tmpBroadcastRegions = entity.broadcastRegions
            if (_tmpBroadcastRegions == null) {
                statement.g(8)
            } else {
                statement.t0(8, _tmpBroadcastRegions)
            }
            // Booleans are written as 1L or 0L, which mapLocalisation reads back as true or false.
            val _tmp = if (entity.isTerritoryAvailable) 1L else 0L
            statement.e(9, _tmp)
            val _tmp_1 = if (entity.isFallback) 1L else 0L
            statement.e(10, _tmp_1)
        }
    }

    /**
     * Used by the upsert after an insert conflict. It rewrites all ten columns of the row whose id
     * matches.
     */
    private class LocalisationUpdateAdapter : EntityDeleteOrUpdateAdapter<LocalisationEntity>() {
        override fun createQuery(): String =
            "UPDATE `localisation` SET `id` = ?,`territory` = ?,`active_territory` = ?,`language` = ?,`timestamp_in_seconds` = ?,`bouquet_id` = ?,`sub_bouquet_id` = ?,`broadcast_regions` = ?,`is_territory_available` = ?,`is_fallback` = ? WHERE `id` = ?"

        override fun bind(
            statement: d_2,
            entity: LocalisationEntity,
        ) {
            statement.e(1, entity.id)
            statement.t0(2, entity.territory)
            statement.t0(3, entity.activeTerritory)
            statement.t0(4, entity.language)
            statement.e(5, entity.timestampInSeconds)
            val _tmpBouquetId = entity.bouquetId
            if (_tmpBouquetId == null) {
                statement.g(6)
            } else {
                statement.t0(6, _tmpBouquetId)
            }
            val _tmpSubBouquetId = entity.subBouquetId
            if (_tmpSubBouquetId == null) {
                statement.g(7)
            } else {
                statement.t0(7, _tmpSubBouquetId)
            }
            val _tmpBroadcastRegions = entity.broadcastRegions
            if (_tmpBroadcastRegions == null) {
                statement.g(8)
            } else {
                statement.t0(8, _tmpBroadcastRegions)
            }
            val _tmp = if (entity.isTerritoryAvailable) 1L else 0L
            statement.e(9, _tmp)
            val _tmp_1 = if (entity.isFallback) 1L else 0L
            statement.e(10, _tmp_1)
            // Index 11 fills the WHERE placeholder with the same id as column 1, so an update
            // never moves a row to another id.
            statement.e(11, entity.id)
        }
    }

    companion object {
        /**
         * Returns the type converters this DAO requires.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
