package sqlite

/**
 * A driver's implementation of the SQLite statement.
 */
public interface SQLiteStatement : AutoCloseable {
    /**
     * Binds the given [Long] to the prepared statement at required [index].
     */
    public fun bindLong(index: Int, value: Long)

    /**
     * Binds the given [String] to the prepared statement at required [index].
     */
    public fun bindText(index: Int, value: String)

    /**
     * Binds the given [ByteArray] to the prepared statement at required [index].
     */
    public fun bindBlob(index: Int, value: ByteArray)

    /**
     * Binds `null` to the prepared statement at required [index].
     */
    public fun bindNull(index: Int)

    /**
     * Returns the number of columns returned by this statement's result set.
     */
    public fun getColumnCount(): Int

    /**
     * Returns the name assigned to a particular column in the result set of a SQL statement.
     * Columns are zero-indexed.
     */
    public fun getColumnName(index: Int): String

    /**
     * Returns all the names assigned to the columns in the result set of a SQL statement.
     * Columns are zero-indexed.
     */
    public fun getColumnNames(): List<String> {
        // Builds the list by indexing from 0 to getColumnCount() - 1, so names come in column
        // order.
        return List(getColumnCount()) { getColumnName(it) }
    }

    /**
     * Returns true if the value is null.
     *
     * @param index The column index.
     */
    public fun isNull(index: Int): Boolean

    /**
     * Gets the [Boolean] value stored in a column.
     */
    public fun getBoolean(index: Int): Boolean {
        // Any non-zero integer reads as true; a NULL column maps to false only if the driver's
        // getLong returns 0 for it.
        return getLong(index) != 0L
    }

    /**
     * Gets the [Long] value stored in a column.
     */
    public fun getLong(index: Int): Long

    /**
     * Gets the [String] value stored in a column.
     */
    public fun getText(index: Int): String

    /**
     * Gets the [ByteArray] value stored in a column.
     */
    public fun getBlob(index: Int): ByteArray

    /**
     * Resets this statement to a state where it can be reexecuted. Any parameters bound to this statement will not be
     * reset by this method.
     */
    public fun reset()

    /**
     * Clears all parameter bindings from the current prepared statement.
     */
    public fun clearBindings()

    /**
     * Executes the statement.
     *
     * @return false if the statement has finished executing, true otherwise
     */
    public fun step(): Boolean

    /**
     * Statements should be closed once done, since the connection keeps prepared-statement state.
     */
    override fun close()
}
