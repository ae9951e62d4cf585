/*
 * Supplies a log message naming the push whose open could not be logged.
 */
package app

internal class PushOpenFailureLog(private val pushId: String) : Function0<String> {
    override fun invoke(): String = "Failed to log push open for '$pushId'"
}
