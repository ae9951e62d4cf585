/*
 * Checks whether a single live event is live, or whether the current time falls inside its display
 * window.
 */
package app.channel.events

import app.catalog2.OfferStage
import app.catalog2.SingleLiveEvent
import java.time.Clock
import java.time.Duration
import java.time.Instant

fun SingleLiveEvent.isLive(): Boolean {
    return this.info?.selectDefault()?.availability?.offerStage == OfferStage.Live
}
fun SingleLiveEvent.isWithinWindow(clock: Clock): Boolean {
    // A missing start falls back to the epoch and a missing duration to zero.
    val start = displayStartTime?.let { Instant.ofEpochMilli(it) } ?: Instant.EPOCH
    val duration = this.duration?.durationMilliseconds?.let { Duration.ofMillis(it) } ?: Duration.ZERO
    val end = start + duration
    // Both ends are included: start 1000 ms, duration 500 ms covers 1000 to 1500 ms.
    return (start..end).contains(Instant.now(clock))
}
