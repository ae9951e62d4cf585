/*
 * Base for timed entries that keep begin and end as raw, unparsed strings.
 */
package app.timedtext.events

open class TimedTextRange(
    open val startTime: String?,
    open val endTime: String?
)
