/*
 * A timed range carrying an integer offset instead of text.
 */
package app.timedtext.events

class TimedTextOffsetEvent(override val startTime: String?, override val endTime: String?, val offset: Int) :
    TimedTextRange(startTime, endTime)
