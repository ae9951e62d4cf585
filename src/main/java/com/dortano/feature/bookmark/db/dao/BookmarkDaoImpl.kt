/*
 * Implements the bookmark DAO on a Room database. Each read prepares SQL on a connection, binds
 * arguments by position, looks up column indices by name and maps each row into a BookmarkEntity,
 * turning the stored long timestamp into an Instant and the integer isSynced into a Boolean.
 * One-shot reads run through performSuspending as read-only. Observed reads use createFlow with
 * the table names whose changes should re-run the query. Writes go through two insert adapters
 * that use INSERT OR REPLACE, and deleteBookmarks marks rows as synced with an UPDATE instead of
 * removing them.
 */
package com.dortano.feature.bookmark.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.newrelic.agent.android.instrumentation.Instrumented
import converters.DateConverter
import bookmark.model.BookmarkEntity
import bookmark.model.SeriesBookmarksEntity
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every method reaches the database through the single RoomDatabase passed in, and both insert
 * adapters are created once per DAO instance and shared by all insert calls.
 */
@Instrumented
class BookmarkDaoImpl(
    private val `__db`: RoomDatabase,
) : BookmarkDao() {
    /**
     * Inserts into the bookmark table; the order of its bind calls must match the column list in
     * its createQuery.
     */
    private val __insertAdapterOfBookmarkEntity: EntityInsertAdapter<BookmarkEntity> = BookmarkInsertAdapter()

    /**
     * Inserts into the series_bookmark table, which links a bookmark's variant and persona to a
     * series and a season.
     */
    private val __insertAdapterOfSeriesBookmarksEntity: EntityInsertAdapter<SeriesBookmarksEntity> =
        SeriesBookmarkInsertAdapter()

    /**
     * Runs read-only and outside a transaction, and reads at most one row: the first row the step
     * call returns for this persona and variant pair, or null if there is none.
     */
    override suspend fun getBookmark(personaId: String, providerVariantId: String): BookmarkEntity? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "\n            SELECT *\n            FROM bookmark\n            WHERE personaId = ?\n            AND providerVariantId = ?\n        "

        // use closes the prepared statement even when binding or row mapping throws.
        _connection.prepare(sql = _sql).use { _stmt ->
            var _argIndex = 1
            // Placeholders are numbered from 1 in the order they appear in the SQL: persona is 1
            // and variant is 2.
            _stmt.bindText(_argIndex, personaId)
            _argIndex = 2
            _stmt.bindText(_argIndex, providerVariantId)
            // getColumnIndexOrThrow throws if a column is absent from the result, so a schema
            // missing any of these five columns fails before any row is read.
            val _columnIndexOfProviderVariantId: Int = getColumnIndexOrThrow(_stmt, "providerVariantId")
            val _columnIndexOfStreamPositionInSeconds: Int = getColumnIndexOrThrow(_stmt, "streamPositionInSeconds")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(_stmt, "personaId")
            val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
            val _result: BookmarkEntity?
            if (_stmt.step()) {
                val _tmpProviderVariantId: String
                _tmpProviderVariantId = _stmt.getText(_columnIndexOfProviderVariantId)
                val _tmpStreamPositionInSeconds: Long
                _tmpStreamPositionInSeconds = _stmt.getLong(_columnIndexOfStreamPositionInSeconds)
                val _tmpTimestamp: Instant
                val _tmp: Long
                // The timestamp is stored as a long and becomes an Instant through
                // DateConverter.toInstant, the counterpart of the toTimestamp call in
                // BookmarkInsertAdapter.
                _tmp = _stmt.getLong(_columnIndexOfTimestamp)
                _tmpTimestamp = DateConverter.toInstant(_tmp)
                val _tmpPersonaId: String
                _tmpPersonaId = _stmt.getText(_columnIndexOfPersonaId)
                val _tmpIsSynced: Boolean
                val _tmp_1: Int
                // Any nonzero stored value reads as synced, so 1 gives true and 0 gives false.
                _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                _tmpIsSynced = _tmp_1 != 0
                _result = BookmarkEntity(
                    providerVariantId = _tmpProviderVariantId,
                    streamPositionInSeconds = _tmpStreamPositionInSeconds,
                    timestamp = _tmpTimestamp,
                    personaId = _tmpPersonaId,
                    isSynced = _tmpIsSynced,
                )
            } else {
                // No row matched this persona and variant.
                _result = null
            }
            _result
        }
    }

    /**
     * The flow watches both series_bookmark and bookmark, so a write to either table re-runs the
     * query. Because the WHERE clause tests bookmark.personaId, series rows with no matching
     * bookmark (all bookmark columns NULL) are dropped, and the join returns only paired rows. The
     * result is an empty list when nothing matches.
     */
    override fun getSeasonBookmarks(
        personaId: String,
        seriesId: String,
        seasonId: String,
    ): Flow<List<BookmarkEntity>> = createFlow(__db, false, arrayOf<String>("series_bookmark", "bookmark")) { _connection ->
        val _sql: String = "\n            SELECT bookmark.*\n            FROM series_bookmark AS series\n            LEFT JOIN bookmark ON series.providerVariantId = bookmark.providerVariantId AND series.personaId = bookmark.personaId\n            WHERE bookmark.personaId = ?\n            AND series.seriesId = ?\n            AND series.seasonId = ?\n        "

        _connection.prepare(sql = _sql).use { _stmt ->
            var _argIndex = 1
            // Binding order follows the SQL: persona 1, series 2, season 3.
            _stmt.bindText(_argIndex, personaId)
            _argIndex = 2
            _stmt.bindText(_argIndex, seriesId)
            _argIndex = 3
            _stmt.bindText(_argIndex, seasonId)
            // Indices are looked up against the bookmark.* columns, which are the only columns
            // this select returns.
            val _columnIndexOfProviderVariantId: Int = getColumnIndexOrThrow(_stmt, "providerVariantId")
            val _columnIndexOfStreamPositionInSeconds: Int = getColumnIndexOrThrow(_stmt, "streamPositionInSeconds")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(_stmt, "personaId")
            val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
            val _result: MutableList<BookmarkEntity> = mutableListOf()
            // Each step yields one joined row, mapped the same way as in getBookmark.
            while (_stmt.step()) {
                val _item: BookmarkEntity
                val _tmpProviderVariantId: String
                _tmpProviderVariantId = _stmt.getText(_columnIndexOfProviderVariantId)
                val _tmpStreamPositionInSeconds: Long
                _tmpStreamPositionInSeconds = _stmt.getLong(_columnIndexOfStreamPositionInSeconds)
                val _tmpTimestamp: Instant
                val _tmp: Long
                _tmp = _stmt.getLong(_columnIndexOfTimestamp)
                _tmpTimestamp = DateConverter.toInstant(_tmp)
                val _tmpPersonaId: String
                _tmpPersonaId = _stmt.getText(_columnIndexOfPersonaId)
                val _tmpIsSynced: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                _tmpIsSynced = _tmp_1 != 0
                _item = BookmarkEntity(
                    providerVariantId = _tmpProviderVariantId,
                    streamPositionInSeconds = _tmpStreamPositionInSeconds,
                    timestamp = _tmpTimestamp,
                    personaId = _tmpPersonaId,
                    isSynced = _tmpIsSynced,
                )
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * The SQL is built once, when the flow is created, so the number of IN placeholders is fixed
     * by the list size at call time. For example, three ids give IN (?,?,?), with the persona at
     * index 1 and the ids at 2 to 4.
     */
    protected override fun observeBookmarksByVariantIds(personaId: String, providerVariantIds: List<String>): Flow<List<BookmarkEntity>> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("            SELECT *")
        _stringBuilder.append("\n")
        _stringBuilder.append("            FROM bookmark")
        _stringBuilder.append("\n")
        _stringBuilder.append("            WHERE personaId = ")
        _stringBuilder.append("?")
        _stringBuilder.append("\n")
        _stringBuilder.append("            AND providerVariantId IN (")
        val _inputSize: Int = providerVariantIds.size
        // Adds one placeholder per id so that each id is bound as a separate argument.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql: String = _stringBuilder.toString()
        // Only the bookmark table is watched, so the flow re-emits when bookmark rows change.
        return createFlow(__db, false, arrayOf<String>("bookmark")) { _connection ->
            _connection.prepare(sql = _sql).use { _stmt ->
                var _argIndex = 1
                _stmt.bindText(_argIndex, personaId)
                // Ids start at index 2 because the persona placeholder comes first in the SQL.
                _argIndex = 2
                for (_item: String in providerVariantIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfProviderVariantId: Int = getColumnIndexOrThrow(_stmt, "providerVariantId")
                val _columnIndexOfStreamPositionInSeconds: Int = getColumnIndexOrThrow(_stmt, "streamPositionInSeconds")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(_stmt, "personaId")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: MutableList<BookmarkEntity> = mutableListOf()
                // Rows come back in whatever order SQLite returns them, since the query has no
                // ORDER BY.
                while (_stmt.step()) {
                    val _item_1: BookmarkEntity
                    val _tmpProviderVariantId: String
                    _tmpProviderVariantId = _stmt.getText(_columnIndexOfProviderVariantId)
                    val _tmpStreamPositionInSeconds: Long
                    _tmpStreamPositionInSeconds = _stmt.getLong(_columnIndexOfStreamPositionInSeconds)
                    val _tmpTimestamp: Instant
                    val _tmp: Long
                    _tmp = _stmt.getLong(_columnIndexOfTimestamp)
                    _tmpTimestamp = DateConverter.toInstant(_tmp)
                    val _tmpPersonaId: String
                    _tmpPersonaId = _stmt.getText(_columnIndexOfPersonaId)
                    val _tmpIsSynced: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_1 != 0
                    _item_1 = BookmarkEntity(
                        providerVariantId = _tmpProviderVariantId,
                        streamPositionInSeconds = _tmpStreamPositionInSeconds,
                        timestamp = _tmpTimestamp,
                        personaId = _tmpPersonaId,
                        isSynced = _tmpIsSynced,
                    )
                    _result.add(_item_1)
                }
                _result
            }
        }
    }

    /**
     * Returns only rows still marked unsynced (isSynced = 0) for the persona, not every bookmark
     * the persona has. Runs read-only and outside a transaction.
     */
    override suspend fun getBookmarksForPersona(personaId: String): List<BookmarkEntity> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "\n            SELECT *\n            FROM bookmark\n            WHERE personaId = ?\n            AND isSynced = 0\n        "

        _connection.prepare(sql = _sql).use { _stmt ->
            var _argIndex = 1
            _stmt.bindText(_argIndex, personaId)
            val _columnIndexOfProviderVariantId: Int = getColumnIndexOrThrow(_stmt, "providerVariantId")
            val _columnIndexOfStreamPositionInSeconds: Int = getColumnIndexOrThrow(_stmt, "streamPositionInSeconds")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(_stmt, "personaId")
            val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
            val _result: MutableList<BookmarkEntity> = mutableListOf()
            // Maps rows exactly as the other reads do; the list is empty if no unsynced rows
            // exist.
            while (_stmt.step()) {
                val _item: BookmarkEntity
                val _tmpProviderVariantId: String
                _tmpProviderVariantId = _stmt.getText(_columnIndexOfProviderVariantId)
                val _tmpStreamPositionInSeconds: Long
                _tmpStreamPositionInSeconds = _stmt.getLong(_columnIndexOfStreamPositionInSeconds)
                val _tmpTimestamp: Instant
                val _tmp: Long
                _tmp = _stmt.getLong(_columnIndexOfTimestamp)
                _tmpTimestamp = DateConverter.toInstant(_tmp)
                val _tmpPersonaId: String
                _tmpPersonaId = _stmt.getText(_columnIndexOfPersonaId)
                val _tmpIsSynced: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                _tmpIsSynced = _tmp_1 != 0
                _item = BookmarkEntity(
                    providerVariantId = _tmpProviderVariantId,
                    streamPositionInSeconds = _tmpStreamPositionInSeconds,
                    timestamp = _tmpTimestamp,
                    personaId = _tmpPersonaId,
                    isSynced = _tmpIsSynced,
                )
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Runs writable and inside a transaction, so an exception partway through the list rolls back
     * the rows already inserted in this call.
     */
    override suspend fun insertBookmarks(bookmarkEntity: List<BookmarkEntity>) = performSuspending(
        db = __db,
        isReadOnly = false,
        inTransaction = true,
    ) { _connection ->
        this@BookmarkDaoImpl.__insertAdapterOfBookmarkEntity.insert(_connection, bookmarkEntity)
    }

    /**
     * Same transactional batch insert, for the series_bookmark links used by getSeasonBookmarks.
     */
    override suspend fun insertSeriesBookmarks(seriesBookmarksEntity: List<SeriesBookmarksEntity>) = performSuspending(
        db = __db,
        isReadOnly = false,
        inTransaction = true,
    ) { _connection ->
        this@BookmarkDaoImpl.__insertAdapterOfSeriesBookmarksEntity.insert(_connection, seriesBookmarksEntity)
    }

    /**
     * Does not delete rows: it sets isSynced = 1 on this persona's rows whose variant id is in the
     * list. After that, those rows drop out of getBookmarksForPersona but remain visible to the
     * other reads.
     */
    override suspend fun deleteBookmarks(personaId: String, providerVariantId: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // Here the variant placeholders come first and the persona comes last, the reverse of the
        // order in observeBookmarksByVariantIds.
        _stringBuilder.append("UPDATE bookmark SET isSynced = 1 WHERE providerVariantId IN (")
        val _inputSize: Int = providerVariantId.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // personaId is matched with =, so only rows for exactly this persona are marked.
        _stringBuilder.append(") AND personaId = ")
        _stringBuilder.append("?")
        val _sql: String = _stringBuilder.toString()
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            _connection.prepare(sql = _sql).use { _stmt ->
                var _argIndex = 1
                // Variant ids fill indices 1 to the list size.
                for (_item: String in providerVariantId) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // The persona index is derived from the list size rather than from the loop
                // counter. For example, two ids use indices 1 and 2, so the persona binds at 3.
                _argIndex = 1 + _inputSize
                _stmt.bindText(_argIndex, personaId)
                // A single step executes the UPDATE; there are no result rows to read.
                _stmt.step()
            }
        }
    }

    /**
     * Because of OR REPLACE, inserting a bookmark that conflicts with an existing row on a unique
     * constraint replaces that row instead of failing.
     */
    private class BookmarkInsertAdapter : EntityInsertAdapter<BookmarkEntity>() {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `bookmark` (`providerVariantId`,`streamPositionInSeconds`,`timestamp`,`personaId`,`isSynced`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: BookmarkEntity) {
            statement.bindText(1, entity.providerVariantId)
            statement.bindLong(2, entity.streamPositionInSeconds)
            // Stores the Instant as a long through DateConverter.toTimestamp, which the reads turn
            // back with toInstant.
            statement.bindLong(3, DateConverter.toTimestamp(entity.timestamp))
            statement.bindText(4, entity.personaId)
            // Writes true as 1 and false as 0, matching the reads' nonzero test.
            val _tmp: Int = if (entity.isSynced) 1 else 0
            statement.bindLong(5, _tmp.toLong())
        }
    }

    /**
     * Binds the four text columns in the same order as the column list; conflicting rows are
     * replaced.
     */
    private class SeriesBookmarkInsertAdapter : EntityInsertAdapter<SeriesBookmarksEntity>() {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `series_bookmark` (`providerVariantId`,`personaId`,`seriesId`,`seasonId`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SeriesBookmarksEntity) {
            statement.bindText(1, entity.providerVariantId)
            statement.bindText(2, entity.personaId)
            statement.bindText(3, entity.seriesId)
            statement.bindText(4, entity.seasonId)
        }
    }

    /**
     * Reports that this DAO needs no migration classes by always returning an empty list.
     */
    public companion object {
        public fun getRequiredMigrationClasses(): List<KClass<*>> = emptyList()
    }
}
