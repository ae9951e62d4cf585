/*
 * Forwards bitrate and time-to-first-byte readings as events, publishing each one only when it
 * differs from the value last published.
 */
package com.comcast.helio.subscription

class MetricsEventReporter(private val eventSubscriptionManager: EventSubscriptionManager) : d5.f_2.a_2 {

    /**
     * Both fields start at -1, so a first reading such as 5000 differs and is published, while a
     * repeated 5000 is skipped.
     */
    private var lastBitrate: Long = -1
    private var lastTtfb: Long = -1

    /**
     * Only bitrate is compared, so a call with new elapsedMs or bytes but the same bitrate
     * publishes nothing.
     */
    override fun G(elapsedMs: Int, bytes: Long, bitrate: Long) {
        // Report bandwidth if it has changed
        if (lastBitrate != bitrate) {
            lastBitrate = bitrate
            eventSubscriptionManager.publish(EstimatedBandwidthChangedEvent(elapsedMs, bytes, bitrate))
        }
    }

    override fun T(ttfb: Long) {
        // Report ttfb if it has changed
        if (lastTtfb != ttfb) {
            lastTtfb = ttfb
            eventSubscriptionManager.publish(EstimatedTtfbChangedEvent(ttfb))
        }
    }
}
