/*
 * Maps a DASH manifest to at most one Scte35Signal by scanning every period's event streams. Each
 * event's message bytes are decoded as UTF-8 and passed to BinarySignalParser. Events that yield a
 * Binary payload are kept, paired with a time converted by the playback clock. That absolute time
 * is built from the availability start, the period start and the event's in-period offset. All
 * kept pairs go into a single signal.
 */
package com.comcast.helio.ads

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.DashManifest
import logging.Logger
import logging.logTag
import playback.clock.PlaybackClock
import app.signal.ManifestMapper

internal class DashEventParser(
    private val parser: BinarySignalParser,
    private val playbackClock: PlaybackClock
) : ManifestMapper<DashManifest> {
    private val logger by lazy { Logger(logTag()) }

    override fun map(manifest: DashManifest): List<Scte35Signal> {
        val signals = mutableListOf<Pair<Long, String>>()

        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)

            period.eventStreams.forEach { eventStream ->
                for ((i, eventMessage) in eventStream.events.withIndex()) {
                    val signal = String(eventMessage.messageData, Charsets.UTF_8)
                        .let { xml ->
                            parser.extractBinarySignal(xml)
                        }
                    if (signal != null) {
                        logger.d { "Manifest availability start ms: ${manifest.availabilityStartTimeMs}, period start ms: ${period.startMs}".toString() }
                        val periodTimeOffsetMs = Util.usToMs(eventStream.presentationTimesUs[i])
                        // Example: availability 1,000,000 ms, period start 30,000 ms and an offset
                        // of 2,500,000 µs (2,500 ms) give 1,032,500 ms.
                        val presentationTimeMs = manifest.availabilityStartTimeMs + period.startMs + periodTimeOffsetMs
                        val elapsedPresentationTime = playbackClock.toPeriodTimeMs(
                            presentationTimeMs
                        )
                        logger.d { "periodTimeOffsetMs=$periodTimeOffsetMs, presentationTimeMs=$presentationTimeMs, " +
                                "elapsedPresentationTimeMs$elapsedPresentationTime" }
                        signals += elapsedPresentationTime to signal
                    }
                }
            }
        }

        // Scte35Signal rejects empty data, so no signal is built when nothing was found.
        return if (signals.isEmpty()) {
            emptyList()
        } else {
            listOf(Scte35Signal(signals))
        }
    }
}
