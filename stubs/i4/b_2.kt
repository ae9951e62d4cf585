// Stands in for Media3's AnalyticsListener (androidx.media3.exoplayer.analytics.AnalyticsListener)
// under its renamed name i4.b_2, with its event time (b_2.a_2, AnalyticsListener.EventTime). The event
// time wraps the served one and exposes its values under the short names the SDK reads. It is an
// AnalyticsListener, so the SDK's listeners of this type can be handed to the served player.
package i4

import androidx.media3.exoplayer.analytics.AnalyticsListener

interface b_2 : AnalyticsListener {
    /** When, and at which point of which timeline, a player event happened. */
    class a_2(@JvmField val eventTime: AnalyticsListener.EventTime) {
        /** Elapsed real time of the event, in milliseconds. */
        @JvmField val a: Long = eventTime.realtimeMs

        /** The timeline of the event. */
        @JvmField val b: y3.f0_2 = y3.f0_2(eventTime.timeline)

        /** The window index in [b] the event refers to. */
        @JvmField val c: Int = eventTime.windowIndex

        /** The media period of the event, if any. */
        @JvmField val d: x4.d0_2.b_2? = eventTime.mediaPeriodId?.let { x4.d0_2.b_2(it) }

        /** The playback position of the event, in milliseconds. */
        @JvmField val e: Long = eventTime.eventPlaybackPositionMs

        /** The total buffered duration in the current window, in milliseconds. */
        @JvmField val i: Long = eventTime.totalBufferedDurationMs

        /** The playback position of the current window, or the pending seek position, in milliseconds. */
        @JvmField val j: Long = eventTime.currentPlaybackPositionMs

        override fun equals(other: Any?): Boolean = other is a_2 && other.eventTime == eventTime
        override fun hashCode(): Int = eventTime.hashCode()
        override fun toString(): String = "EventTime(realtimeMs=$a, windowIndex=$c, positionMs=$e, bufferedMs=$i)"
    }

    /**
     * A producer reference time arrived with a media segment. The served player has no such event
     * and never calls this.
     */
    fun r1(eventTime: a_2, prft: y3.b0_2) {}
}
