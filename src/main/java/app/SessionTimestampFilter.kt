/*
 * A predicate that keeps the events whose matchesTimestamp check accepts the stored timestamp.
 */
package app

import kotlin.jvm.functions.Function1

class SessionTimestampFilter(private val timestamp: Long) : Function1<TimestampedEvent, Boolean> {
    override fun invoke(event: TimestampedEvent) = event.matchesTimestamp(timestamp)
}
