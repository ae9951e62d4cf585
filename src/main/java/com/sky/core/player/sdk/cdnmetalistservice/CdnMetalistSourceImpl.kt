/*
 * Turns metalist responses into Success results holding live-action cues and non-null caps, and
 * forwards errors as they are. Both go out on one shared flow. setStreamStart should be called
 * before emitResponse, because cue times for live streams are measured from the stored start time.
 * Until it is called, the sentinel start and isLive set to true are used.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import logging.Logger2
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueType
import com.sky.core.player.sdk.data.CdnMetalistResponse
import com.sky.core.player.sdk.data.TimelineEvent
import com.sky.core.player.sdk.util.TimeFormatter
import com.sky.core.player.sdk.util.secondsToMillis
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CdnMetalistSourceImpl(
    private val dateUtil: TimeFormatter
) : CdnMetalistSource {
    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber takes the
     * value. With no subscribers, the value is dropped.
     */
    override val events = MutableSharedFlow<CdnMetalistResult>(replay = 0, onBufferOverflow = BufferOverflow.SUSPEND)

    // Sentinel for "not set yet"
    private var streamStartTimeMs: Long = -9223372036854775807L
    /**
     * Defaults to true, so responses sent before setStreamStart use the live conversion.
     */
    private var isLive: Boolean = true
    override suspend fun emitError(cdnMetalistError: CdnMetalistResult.Error) {
        events.emit(cdnMetalistError)
    }

    override fun setStreamStart(streamStartTimeMs: Long, isLive: Boolean) {
        this.streamStartTimeMs = streamStartTimeMs
        this.isLive = isLive
    }

    override suspend fun emitResponse(cdnMetalistResponse: CdnMetalistResponse) {
        // mapNotNull drops any timeline event that toCueEvent cannot turn into a cue.
        val liveEvents = cdnMetalistResponse.timelineEvents
            .mapNotNull { it.toCueEvent(streamStartTimeMs, isLive) }
        // Caps without a value are left out.
        val capInstructions = buildMap { cdnMetalistResponse.globalConfigs.capInstructions.forEach { (key, cap) -> if (cap != null) put(key, cap) } }
        events.emit(CdnMetalistResult.Success(liveEvents, capInstructions))
    }

    private fun TimelineEvent.toCueEvent(
        streamStartTimeMs: Long,
        isLive: Boolean
    ): CvCue? {
        // A cue is built only when id, both times and persistent are all present; otherwise the
        // event is discarded.
        if (id != null && startTimeSeconds != null && endTimeSeconds != null && persistent != null) {
            return CvCue(
                id = id,
                type = CvCueType.LiveAction,
                startTime = toRelativeTime(startTimeSeconds, streamStartTimeMs, isLive),
                endTime = toRelativeTime(endTimeSeconds, streamStartTimeMs, isLive),
                data = data,
                persistent = persistent,
                timeTolerance = 0L
            ).apply {
                // Only live streams log their absolute metalist times, turned from seconds into
                // formatted dates.
                if (isLive) {
                    val start = secondsToMillis(startTimeSeconds).let(dateUtil::formatDate)
                    val end = secondsToMillis(endTimeSeconds).let(dateUtil::formatDate)
                    Logger2.d(
                        "CdnMetalistService",
                        message = "eventId: ${this.id} metalist startTime: $start metalist endTime: $end"
                    )
                }
            }
        } else {
            return null
        }
    }

    private fun toRelativeTime(
        timeSeconds: Long,
        streamStartTimeMs: Long,
        isLive: Boolean
    ): Long =
        if (!isLive) timeSeconds else {
            val timeMs = secondsToMillis(timeSeconds)
            // Times before the stream start become -1. For example, a start of 1,000,000 ms and an
            // event at 1,005 s give 5 s, as cue times are in seconds.
            if (streamStartTimeMs > timeMs) -1L else (timeMs - streamStartTimeMs).milliseconds.inWholeSeconds
        }

}
