// Stands in for the shrunk names of androidx.sqlite's SQLiteConnection (b_2) and its execSQL
// helper (a_2.a) that some migrations were written against; each maps onto the real call.
package l7

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

typealias b_2 = SQLiteConnection

object a_2 {
    /** Prepares sql on the connection, steps it once and closes it. */
    fun a(connection: b_2, sql: String) = connection.execSQL(sql)
}
