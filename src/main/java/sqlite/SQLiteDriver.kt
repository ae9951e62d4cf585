package sqlite

/**
 * An interface defining the driver that manages a SQLite database system, this interface is the entry point to
 * accessing a SQLite implementation.
 */
public interface SQLiteDriver {
    /**
     * The driver can open a connection to a file-based database.
     *
     * @param fileName Can be the absolute path to a file to open or an SQLite's special URI using `file:` schema or
     * `:memory:` to open an in-memory database.
     */
    public fun open(fileName: String): SQLiteConnection

    /**
     * True if this driver is backed by a connection pool
     */
    public fun isPooled(): Boolean = false
}
