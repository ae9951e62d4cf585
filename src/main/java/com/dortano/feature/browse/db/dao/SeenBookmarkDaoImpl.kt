/*
 * Stores which vertical-video tiles a persona has seen, as rows of vv_seen_bookmark keyed by tile,
 * playlist and persona, each with an expiry and an optional seen time. Writes and deletes run
 * through performBlocking on the shared RoomDatabase as non-read-only transactions.
 * observePlaylist returns a Flow whose query reruns whenever vv_seen_bookmark changes, so changes
 * made here reach its collectors as a fresh list. Instants pass through DateConverter in both
 * directions.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.newrelic.agent.android.instrumentation.Instrumented
import converters.DateConverter
import browse.db.entity.VerticalVideoSeenMarkEntity
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Instrumented
class SeenBookmarkDaoImpl(
    __db: RoomDatabase
) : PersonaPlaylistDao() {

    private val db: RoomDatabase = __db

    // Inserts a bookmark, or updates the existing row with the same tile, playlist and persona.
    private val upsertAdapter: EntityUpsertAdapter<VerticalVideoSeenMarkEntity> = EntityUpsertAdapter(
        object : EntityInsertAdapter<VerticalVideoSeenMarkEntity>() {
            override fun createQuery(): String =
                "INSERT INTO `vv_seen_bookmark` (`tile_id`,`playlist_id`,`persona_id`,`expires_at`,`seen_at`) VALUES (?,?,?,?,?)"

            // expiresAt is always bound as a value, while a null seenAt is bound as SQL NULL
            // without being converted.
            override fun bind(statement: SQLiteStatement, entity: VerticalVideoSeenMarkEntity) {
                statement.bindText(1, entity.tileId)
                statement.bindText(2, entity.playlistId)
                statement.bindText(3, entity.personaId)
                statement.bindLong(4, DateConverter.toTimestamp(entity.expiresAt))
                val seenAt = entity.seenAt
                val seenAtTimestamp: Long? = if (seenAt == null) null else DateConverter.toTimestamp(seenAt)
                if (seenAtTimestamp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, seenAtTimestamp)
                }
            }
        },
        object : EntityDeleteOrUpdateAdapter<VerticalVideoSeenMarkEntity>() {
            override fun createQuery(): String =
                "UPDATE `vv_seen_bookmark` SET `tile_id` = ?,`playlist_id` = ?,`persona_id` = ?,`expires_at` = ?,`seen_at` = ? WHERE `tile_id` = ? AND `playlist_id` = ? AND `persona_id` = ?"

            // Parameters 1 to 5 set the new values and 6 to 8 repeat the key so the WHERE clause
            // finds the existing row, which means the key columns are rewritten with the same
            // values.
            override fun bind(statement: SQLiteStatement, entity: VerticalVideoSeenMarkEntity) {
                statement.bindText(1, entity.tileId)
                statement.bindText(2, entity.playlistId)
                statement.bindText(3, entity.personaId)
                statement.bindLong(4, DateConverter.toTimestamp(entity.expiresAt))
                val seenAt = entity.seenAt
                val seenAtTimestamp: Long? = if (seenAt == null) null else DateConverter.toTimestamp(seenAt)
                if (seenAtTimestamp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, seenAtTimestamp)
                }
                statement.bindText(6, entity.tileId)
                statement.bindText(7, entity.playlistId)
                statement.bindText(8, entity.personaId)
            }
        }
    )

    /**
     * Deletes every row with this playlist and tile, across all personas, since persona_id is not
     * in the filter. Nothing is inserted.
     */
    override fun addTileToPlaylist(playlistId: String, tileId: String) {
        val sql = "\n            DELETE FROM vv_seen_bookmark\n            WHERE playlist_id = ? AND tile_id = ?\n        "
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, playlistId)
                statement.bindText(2, tileId)
                // step() executes the DELETE, and the finally block closes the statement even if
                // binding or execution throws.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * The comparison is strict, so a row whose expires_at equals the converted currentTimestamp is
     * kept.
     */
    override fun deleteOlderThan(currentTimestamp: Instant) {
        val sql = "\n            DELETE FROM vv_seen_bookmark\n            WHERE expires_at < ?\n        "
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, DateConverter.toTimestamp(currentTimestamp))
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Returns the persona's marks across all playlists. The flow runs its query in a transaction
     * and reruns it when vv_seen_bookmark is invalidated.
     */
    override fun observePlaylist(personaId: String): Flow<List<VerticalVideoSeenMarkEntity>> {
        val sql = "\n            SELECT mark.*\n            FROM vv_seen_bookmark mark\n            WHERE persona_id = ?\n            "
        return createFlow(db, true, arrayOf("vv_seen_bookmark")) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, personaId)
                // Column indexes are looked up by name once before the loop, and the lookup throws
                // if a column is missing from the result.
                val tileIdIndex = getColumnIndexOrThrow(statement, "tile_id")
                val playlistIdIndex = getColumnIndexOrThrow(statement, "playlist_id")
                val personaIdIndex = getColumnIndexOrThrow(statement, "persona_id")
                val expiresAtIndex = getColumnIndexOrThrow(statement, "expires_at")
                val seenAtIndex = getColumnIndexOrThrow(statement, "seen_at")
                val result = mutableListOf<VerticalVideoSeenMarkEntity>()
                while (statement.step()) {
                    val tileId = statement.getText(tileIdIndex)
                    val playlistId = statement.getText(playlistIdIndex)
                    val rowPersonaId = statement.getText(personaIdIndex)
                    val expiresAt = DateConverter.fromTimestamp(statement.getLong(expiresAtIndex))
                    // isNull is checked first because getLong on a NULL column returns 0, which
                    // would turn a missing seen time into a real instant.
                    val seenAtTimestamp: Long? = if (statement.isNull(seenAtIndex)) null else statement.getLong(seenAtIndex)
                    val seenAt: Instant? = if (seenAtTimestamp == null) null else DateConverter.fromTimestamp(seenAtTimestamp)
                    result.add(VerticalVideoSeenMarkEntity(tileId, playlistId, rowPersonaId, expiresAt, seenAt))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Runs the upsert inside a write transaction and blocks the calling thread until it finishes.
     */
    override fun insertPlaylistItem(entity: VerticalVideoSeenMarkEntity) {
        performBlocking(db, false, true) { connection ->
            upsertAdapter.upsert(connection, entity)
        }
    }

    companion object {
        /**
         * Declares no required type converters, because DateConverter is called directly in the
         * bind and read code.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
