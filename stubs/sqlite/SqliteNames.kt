// Stands in for the shrunk names of androidx.sqlite's connection and statement (and their members)
// that some DAOs were written against; each maps onto the real androidx.sqlite call.
package sqlite

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

typealias b_2 = SQLiteConnection

typealias d_2 = SQLiteStatement

/** Prepares sql on this connection. */
fun b_2.i0(sql: String): d_2 = prepare(sql)

/** Steps to the next row; false when there is none. */
fun d_2.g0(): Boolean = step()

/** Reads column index as text. */
fun d_2.V0(index: Int): String = getText(index)

/** Binds a long at the 1-based index. */
fun d_2.e(index: Int, value: Long) = bindLong(index, value)

/** Binds text at the 1-based index. */
fun d_2.t0(index: Int, value: String) = bindText(index, value)

/** Binds NULL at the 1-based index. */
fun d_2.g(index: Int) = bindNull(index)
