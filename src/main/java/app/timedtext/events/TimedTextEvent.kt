/*
 * A timed range carrying the raw text read from a span.
 */
package app.timedtext.events

class TimedTextEvent(override val startTime: String?, override val endTime: String?, val event: String) :
    TimedTextRange(startTime, endTime)
