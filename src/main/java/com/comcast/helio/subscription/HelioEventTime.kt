package com.comcast.helio.subscription

/** A class exposing a subset of the values of a player analytics event time. */
class HelioEventTime(private val eventTime: i4.b_2.a_2) {

    /**
     * Elapsed real-time of the event.
     */
    val realtimeMs = eventTime.a

    /**
     * The timeline of the event.
     */
    private val timeline: y3.f0_2 = eventTime.b

    /**
     * The window index in the timeline this event time refers to.
     */
    private val windowIndex: Int = eventTime.c

    /** Identifies the media period of the event. */
    private val mediaPeriodId: x4.d0_2.b_2? = eventTime.d

    /**
     * The playback position according to the event, in milliseconds.
     */
    val eventPlaybackPositionMs: Long = eventTime.e

    /**
     * The total buffered duration within the current window, in milliseconds. This includes the
     * [eventPlaybackPositionMs] if applicable.
     */
    val totalBufferedDurationMs: Long = eventTime.i

    /**
     * The playback position of the current window being played, or the pending seek position, in milliseconds.
     */
    private val currentPlaybackPositionMs: Long = eventTime.j

    /**
     * Equality depends only on the wrapped event time, so two wrappers of the same event time
     * compare equal. The exposed values are all read from it at construction and add nothing to
     * the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelioEventTime) return false
        if (eventTime != other.eventTime) return false
        return true
    }

    /**
     * Hashes the wrapped event time alone, matching equals, so equal wrappers always land in the
     * same hash bucket.
     */
    override fun hashCode(): Int = eventTime.hashCode()

    /**
     * Prints the wrapped event time rather than the derived fields.
     */
    override fun toString() = "HelioEventTime(eventTime=$eventTime)"
}
