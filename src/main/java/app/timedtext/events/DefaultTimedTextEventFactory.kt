/*
 * Turns every span's timing and text into a plain timed-text event and never returns null.
 */
package app.timedtext.events

class DefaultTimedTextEventFactory : TimedTextEventFactory<TimedTextEvent> {
    override fun createEvent(startTime: String, endTime: String, event: String): TimedTextEvent =
        TimedTextEvent(startTime, endTime, event)
}
