package diagnostics

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Renders a throwable's stack trace (with its causes) as text, for log records that carry it as a
 * string field.
 */
object StackTraceFormatter {

    fun format(throwable: Throwable): String {
        val writer = StringWriter()
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }
}
