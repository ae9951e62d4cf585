/*
 * Implements MyStuffDao against a RoomDatabase by preparing SQLite statements on a connection lent
 * by performBlocking or createFlow, closing each statement in a finally block. Write methods take
 * a writable connection inside a transaction, one-shot reads take a read-only connection without
 * one, and observeAllUuids re-runs its query whenever my_stuff changes. Both upsert methods share
 * one adapter pair built at construction: an insert statement and an update statement keyed on
 * uuid.
 */
package mystuff.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MyStuffDaoImpl(
    __db: RoomDatabase,
) : MyStuffDao() {
    private val __db: RoomDatabase

    /**
     * Tries the insert adapter first and falls back to the update adapter when the insert hits a
     * uniqueness conflict.
     */
    private val upsertAdapter: EntityUpsertAdapter<MyStuffEntity>

    init {
        this.__db = __db
        this.upsertAdapter = EntityUpsertAdapter<MyStuffEntity>(
                MyStuffInsertAdapter(),
                MyStuffUpdateAdapter()
                )
    }

    private class MyStuffInsertAdapter() : EntityInsertAdapter<MyStuffEntity>() {
        protected override
        fun createQuery(): String = "INSERT INTO `my_stuff` (`uuid`) VALUES (?)"
    
        protected override
        fun bind(statement: SQLiteStatement, entity: MyStuffEntity) {
            statement.bindText(1, entity.uuid)
        }
    }

    private class MyStuffUpdateAdapter() : EntityDeleteOrUpdateAdapter<MyStuffEntity>() {
        protected override
        fun createQuery(): String = "UPDATE `my_stuff` SET `uuid` = ? WHERE `uuid` = ?"
    
        protected override
        fun bind(statement: SQLiteStatement, entity: MyStuffEntity) {
            // Both placeholders get the same uuid, so on a conflict the matching row is rewritten
            // with its own value and stays as it was.
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.uuid)
        }
    }

    public override
    fun deleteByUuid(uuid: String) {
        // The flags ask for a writable connection (isReadOnly false) inside a transaction
        // (inTransaction true). The statement is closed in finally even if step throws.
        return performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            val _sql: String = "\n        DELETE from my_stuff\n        WHERE uuid = ?\n        "
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                // SQLite parameter indexes start at 1, so the single ? in the WHERE clause is
                // index 1. Deleting a uuid that is not present removes nothing and raises no
                // error.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, uuid)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
        )
    }

    public override
    fun deleteAll() {
        return performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            val _sql: String = "\n        DELETE from my_stuff\n        "
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
        )
    }

    public override
    fun replaceAll(entities: List<MyStuffEntity>) {
        // Wraps the inherited deleteAll-then-upsertAll sequence in one outer transaction. The
        // nested calls run within it, so an exception from upsertAll rolls back the delete too.
        performBlocking(__db, false, true, { _ ->
            super@MyStuffDaoImpl.replaceAll(entities)
        }
        )
    }

    public override
    fun getAllUuids(): List<String> {
        val _sql: String = "\n        SELECT uuid from my_stuff\n        "
        // Reads take a read-only connection with no transaction. Each step() advances one row, and
        // column 0 holds the uuid. An empty table yields an empty list.
        return performBlocking(__db, true, false, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                val _result: MutableList<String> = ArrayList<String>()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        )
    }

    public override
    fun upsertAll(entities: List<MyStuffEntity>) {
        // The whole list is upserted on one connection within a single transaction, so a failure
        // partway through leaves none of it applied.
        performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            upsertAdapter.upsert(_connection, entities)
        }
        )
    }

    public override
    fun upsert(entity: MyStuffEntity) {
        performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            upsertAdapter.upsert(_connection, entity)
        }
        )
    }

    public override
    fun observeAllUuids(): Flow<List<String>> {
        val _sql: String = "\n        SELECT uuid from my_stuff\n        "
        // Unlike getAllUuids, nothing runs here yet. createFlow runs the query when the flow is
        // collected and again each time Room reports my_stuff invalidated, emitting a fresh full
        // list each time.
        return createFlow(__db, false, arrayOf("my_stuff"), { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                val _result: MutableList<String> = ArrayList<String>()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        )
    }

    public companion object {
        /**
         * No type converters are needed, since the statements bind and read only text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
