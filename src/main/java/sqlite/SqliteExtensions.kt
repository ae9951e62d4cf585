package sqlite

import android.database.SQLException

/**
 * Prepares [sql] as a statement, steps it once and closes it.
 */
public fun SQLiteConnection.executeSql(sql: String) {
    // use closes the statement even if step throws; only the first step runs, so rows after the
    // first are not read.
    prepare(sql).use { it.step() }
}

/**
 * Throws a [SQLException] with a message composed according to [errorCode] and [errorMsg] nullability.
 */
public fun throwSqlError(errorCode: Int, errorMsg: String?): Nothing {
    // For example, code 1 with message "x" gives "Error code: 1, message: x"; a null message gives
    // just "Error code: 1".
    val description = buildString {
        append("Error code: $errorCode")
        if (errorMsg != null) {
            append(", message: $errorMsg")
        }
    }
    throw android.database.SQLException(description)
}
