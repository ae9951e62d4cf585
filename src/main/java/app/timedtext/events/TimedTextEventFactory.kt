/*
 * Single-method factory; returning null lets an implementation skip spans it does not handle.
 */
package app.timedtext.events

fun interface TimedTextEventFactory<out T: TimedTextRange> {
    fun createEvent(startTime: String, endTime: String, event: String): T?
}
