package com.dortano.legacy.monolith.pdp

import provider.Provider
import java.time.Clock
import java.time.Instant

/**
 * Counts events and notifies [consumer] once [eventThreshold] events arrive within the configured time window.
 *
 * An event arriving after the window has elapsed starts a new window with a count of one.
 * When the threshold is reached, the count and the window start are cleared.
 */
class ThresholdCounter(
    private val consumer: Dismissible,
    private val configs: Provider,
    private val clock: Clock
) : ThresholdCallback {

    private var eventCount = 0
    private var lastEventTimeMillis = 0L
    // number of events within one window that triggers the consumer
    private var eventThreshold = 10

    override fun onThresholdReached() {
        val currentTimeMillis = Instant.now(clock).toEpochMilli()
        // A zero start time means no window is open, so the next event always starts a new one.
        val isWithinTimeWindow = (lastEventTimeMillis != 0L) &&
            (currentTimeMillis - lastEventTimeMillis <= configs.get().getPdpEpisodesPaginationThresholdInSeconds() * 1000)

        if (isWithinTimeWindow) {
            eventCount++
        } else {
            // The window is anchored at its first event, and later events inside it do not move
            // the start.
            lastEventTimeMillis = currentTimeMillis
            eventCount = 1
        }
        // Equality is enough because the reset below keeps the count from passing the threshold.
        // For example, the tenth event in one window fires the consumer once and counting starts
        // over.
        if (eventCount == eventThreshold) {
            eventCount = 0
            lastEventTimeMillis = 0L
            consumer.dismiss()
        }
    }
}
