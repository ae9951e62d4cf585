package sqlite

/**
 * A connection to a SQLite database, which manages and maintains connection states like caches and prepared statements
 * Use [SQLiteDriver.open] to create an instance of this interface.
 */
public interface SQLiteConnection : AutoCloseable {
    /**
     * Creates a new [SQLiteStatement] object to execute the provided [sql] statement.
     */
    public fun prepare(sql: String): SQLiteStatement

    /**
     * True when in a  transaction, false otherwise.
     */
    public fun inTransaction(): Boolean = throw NotImplementedError(
        "$this does not implement inTransaction()."
    )

    /**
     * Implementations that do not override inTransaction throw NotImplementedError when it is
     * called.
     */
    override fun close()
}
