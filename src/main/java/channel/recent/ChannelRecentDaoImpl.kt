/*
 * Implements the channel-recent DAO against a RoomDatabase by binding SQLite statements by hand.
 * Each write runs through performBlocking in a transaction: upsertEntity goes through an upsert
 * adapter, deleteOldItems binds the trim query, and insertAndTrimOldItems wraps the inherited
 * upsert-then-trim sequence in one outer transaction. observeRecent returns a Flow that re-runs
 * its SELECT when channel_recent changes. It maps the result rows to RecentChannelEntity and turns
 * the stored long timestamp back into an Instant.
 */
package channel.recent

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

import androidx.sqlite.SQLiteStatement

import converters.DateConverter

import java.time.Instant

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import mimevia.RecentChannelEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
internal class ChannelRecentDaoImpl(
    private val __db: RoomDatabase,
) : ChannelRecentDao() {
    /**
     * Room's upsert adapter first tries the INSERT and, on a unique-constraint conflict, runs the
     * UPDATE instead. A repeat visit to the same persona and channel therefore refreshes the
     * timestamp rather than adding a second row.
     */
    private val upsertionAdapter: EntityUpsertAdapter<RecentChannelEntity>
    init {
        this.upsertionAdapter = EntityUpsertAdapter<RecentChannelEntity>(object : EntityInsertAdapter<RecentChannelEntity>() {
            protected override fun createQuery(): String = "INSERT INTO `channel_recent` (`persona_id`,`channel_id`,`timestamp`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RecentChannelEntity) {
                statement.bindText(index = 1, `value` = entity.personaId)
                statement.bindText(index = 2, `value` = entity.channelServiceKey)
                // The timestamp is stored as the long from DateConverter.toMillis, and
                // deleteOldItems compares this column against a millisecond value.
                statement.bindLong(index = 3, `value` = DateConverter.toMillis(dateTime = entity.timestamp))
            }
        }, object : EntityDeleteOrUpdateAdapter<RecentChannelEntity>() {
            protected override fun createQuery(): String = "UPDATE `channel_recent` SET `persona_id` = ?,`channel_id` = ?,`timestamp` = ? WHERE `persona_id` = ? AND `channel_id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: RecentChannelEntity) {
                statement.bindText(index = 1, `value` = entity.personaId)
                statement.bindText(index = 2, `value` = entity.channelServiceKey)
                statement.bindLong(index = 3, `value` = DateConverter.toMillis(dateTime = entity.timestamp))
                // Slots 4 and 5 bind the WHERE clause with the entity's own keys, so the update
                // matches the conflicting row and in effect rewrites only its timestamp.
                statement.bindText(index = 4, `value` = entity.personaId)
                statement.bindText(index = 5, `value` = entity.channelServiceKey)
            }
        })
    }

    protected override fun deleteOldItems(
        personaId: String,
        limitOfDays: Int,
        limitOfItems: Int,
    ) {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true, block = { _connection ->
            val _sql: String = "\n" +
                    "        DELETE FROM channel_recent \n" +
                    "        WHERE channel_id NOT IN (\n" +
                    "            SELECT channel_id FROM channel_recent \n" +
                    "            WHERE persona_id = ? \n" +
                    "            AND timestamp >= strftime('%s', 'now', ? || ' days') * 1000 \n" +
                    "            ORDER BY timestamp DESC \n" +
                    "            LIMIT ?\n" +
                    "        ) AND persona_id = ? \n" +
                    "    "
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                // Binding order follows the placeholders. personaId fills both the subquery filter
                // and the outer filter. limitOfDays is bound as an integer, which SQLite's ||
                // turns into text, so -7 yields '-7 days'.
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, `value` = personaId)
                _argIndex = 2
                _stmt.bindLong(index = _argIndex, `value` = limitOfDays.toLong())
                _argIndex = 3
                _stmt.bindLong(index = _argIndex, `value` = limitOfItems.toLong())
                _argIndex = 4
                _stmt.bindText(index = _argIndex, `value` = personaId)
                // A single step executes the DELETE; it produces no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun observeRecent(personaId: String, limitOfItems: Int):
            Flow<List<RecentChannelEntity>> {
        val _sql: String = "\n" +
                "            SELECT *\n" +
                "            FROM channel_recent\n" +
                "            WHERE persona_id = ?\n" +
                "            ORDER BY timestamp DESC\n" +
                "            LIMIT ?\n" +
                "        "
        // Listing channel_recent as the observed table makes the flow re-query after any write to
        // that table, including the upsert and trim above.
        val _flow: Flow<List<RecentChannelEntity>> = createFlow(db = __db, inTransaction = false, tableNames = arrayOf<String>("channel_recent"), block = {
                _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, `value` = personaId)
                _argIndex = 2
                _stmt.bindLong(index = _argIndex, `value` = limitOfItems.toLong())
                // Columns are looked up by name because the query uses SELECT *, so the column
                // order is not fixed by the SQL text.
                val _columnIndexOfPersonaId: Int = getColumnIndexOrThrow(stmt = _stmt, name = "persona_id")
                val _columnIndexOfChannelServiceKey: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                "channel_id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(stmt = _stmt, name = "timestamp")
                val _result: MutableList<RecentChannelEntity> = mutableListOf<RecentChannelEntity>()
                while (_stmt.step()) {
                    val _item: RecentChannelEntity
                    val _tmpPersonaId: String
                    _tmpPersonaId = _stmt.getText(index = _columnIndexOfPersonaId)
                    val _tmpChannelServiceKey: String
                    _tmpChannelServiceKey = _stmt.getText(index = _columnIndexOfChannelServiceKey)
                    val _tmpTimestamp: Instant
                    val _tmp: Long
                    _tmp = _stmt.getLong(index = _columnIndexOfTimestamp)
                    // This is the reverse of the toMillis binding in the upsert adapter, so rows
                    // come back with the Instant that was stored.
                    _tmpTimestamp = DateConverter.fromMillis(millis = _tmp)
                    _item =
                            RecentChannelEntity(personaId = _tmpPersonaId, channelServiceKey = _tmpChannelServiceKey, timestamp = _tmpTimestamp)
                    _result.add(element = _item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
        return _flow
    }

    /**
     * Runs the inherited upsert and trim inside one transaction opened here, so the two steps
     * commit or roll back together. It also means observers cannot see the new row before the
     * trim.
     */
    public override fun insertAndTrimOldItems(
        personaId: String,
        channelId: String,
        currentTimestamp: Instant,
        limitOfDays: Int,
        limitOfItems: Int,
    ) {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true, block = { _ ->
            super@ChannelRecentDaoImpl.insertAndTrimOldItems(personaId = personaId, channelId = channelId,
                currentTimestamp = currentTimestamp, limitOfDays = limitOfDays,
                limitOfItems = limitOfItems)
        })
    }

    /**
     * Called alone, this opens its own transaction. Called from insertAndTrimOldItems, it runs
     * inside that outer transaction.
     */
    override fun upsertEntity(entity: RecentChannelEntity) {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true, block = {
                _connection ->
            upsertionAdapter.upsert(_connection, entity)
        })
    }

    public companion object {
        /**
         * Reports an empty list of supported types.
         */
        public fun getSupportedTypes(): List<KClass<*>> = emptyList<KClass<*>>()
    }
}
