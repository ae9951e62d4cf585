/*
 * Supplies a log message with the raw time and the form that timeFormatter.format gives it.
 */
package app

internal class RequestTimeLog(private val time: Long, private val timeFormatter: ScheduledItem) :
  Function0<String> {
    override fun invoke(): String = "Running at $time for request ${timeFormatter.format(time)}"
}
