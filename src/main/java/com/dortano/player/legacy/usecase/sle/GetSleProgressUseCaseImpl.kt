/*
 * Produces a stream of position, duration and progress results for an event with a start time, and
 * switches to a countdown before that start. invoke joins the current position, the buffer window
 * and the event metadata. calculateProgress turns each buffer window into bounds measured from the
 * event start. The current wall-clock time from the injected clock is used wherever the stream
 * start time or offset is missing.
 */
package com.dortano.player.legacy.usecase.sle

import config.ConfigsProvider
import playback.BufferWindow
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.hud.GetSleHudMetadataUseCase
import com.dortano.player.usecase.sle.SleResultsFlow
import com.dortano.player.usecase.sle.SleResultsFlow.Results
import java.time.Clock
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlinx.coroutines.flow.*

internal class GetSleProgressUseCaseImpl constructor(
    private val getSleHudMetadataUseCase: GetSleHudMetadataUseCase,
    private val sessionStateRepository: SessionStateRepository,
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val clock: Clock,
    private val configs: ConfigsProvider
) : SleResultsFlow {

    override fun invoke(): Flow<Results> {
        val timeFlow: Flow<Long?> = sessionStateRepository.currentPosition()
        val bufferWindowFlow: Flow<BufferWindow> = sessionStateRepository.bufferWindow()
        val sleFlow: Flow<HudMetadata.Sle> = getSleHudMetadataUseCase()
        // The progress starts out empty until the first buffer window arrives
        val progressFlow: Flow<Results.Progress?> = bufferWindowFlow.combine(
            sleFlow.map { if (it.sleStartTimeMillis > 0L) it.sleStartTimeMillis else it.fallbackStartTimeMillis }
        ) { window, startTimeMillis -> calculateProgress(window, startTimeMillis) }.onStart<Results.Progress?> { emit(null) }
        // combine emits only after every source has emitted, so the null from onStart lets results
        // flow before any buffer window arrives. The countdown applies only when the position is
        // known and the metadata has a positive event start.
        return combine(timeFlow, progressFlow, getSleHudMetadataUseCase()) { currentTime, progress, metadata ->
            val isSleSession = metadata.sleStartTimeMillis > 0L
            if (currentTime != null && isSleSession) {
                val contentStartTime = progress?.streamStartTimeMillis
                val offset = progress?.offset
                // The playhead's absolute time is stream start plus position, e.g. 100_000 + 500 =
                // 100_500, compared with the event start; without a stream start, the current
                // wall-clock time is compared instead.
                val isBeforeSleStart = (contentStartTime?.let { it + currentTime }
                    ?: Instant.now(clock).toEpochMilli()) < metadata.sleStartTimeMillis
                if (isBeforeSleStart) {
                    // Before the event starts, both position and duration report the distance to its start
                    val delta = offset?.let { it + currentTime }
                        ?: (Instant.now(clock).toEpochMilli() - metadata.sleStartTimeMillis)
                    // Offset plus position equals playhead time minus event start, so delta is
                    // negative before the start. Its absolute value becomes both position and
                    // duration, and progress is dropped.
                    return@combine Results(delta.absoluteValue, delta.absoluteValue, null, true)
                }
            }
            // Outside the countdown, the duration comes from the session item, clamped so a
            // negative value reports as 0.
            val totalDuration = coreSessionItemRepository.durationInMilliseconds.coerceAtLeast(0)
            Results(currentTime, totalDuration, progress, false)
        }
    }

    private fun calculateProgress(window: BufferWindow, startTimeMillis: Long): Results.Progress {
        val sliceDuration = window.end - window.start
        val subtitlesOffset = window.streamStartTimeMillis
        // With a stream start, both ends are that start plus the window bounds, and the shift
        // equals it. Without one, the window is placed so that it ends at the current wall-clock
        // time.
        val toTs = subtitlesOffset?.let { it + window.start + sliceDuration } ?: Instant.now(clock).toEpochMilli()
        val fromTs = subtitlesOffset?.let { it + window.start } ?: (toTs - sliceDuration)
        val subtitlesTimeShift = subtitlesOffset ?: (fromTs - window.start)
        // The PVR threshold is read from configs on every call and converted from seconds to
        // milliseconds.
        val isPVR = window.duration > TimeUnit.SECONDS.toMillis(configs.get().pvrThresholdSeconds)
        return if (toTs < startTimeMillis) {
            // The window ends before the event starts, so its own bounds are kept
            Results.Progress(
                start = window.start,
                end = window.end,
                offset = subtitlesTimeShift - startTimeMillis,
                streamStartTimeMillis = subtitlesOffset,
                isPvr = isPVR
            )
        } else {
            // For a window of 1000–5000, a stream start of 100_000 and an event start of 102_000:
            // toTs is 105_000 and fromTs is 101_000. This gives a start of 0 (clamped from -1000),
            // an end of 3000 and an offset of -2000.
            Results.Progress(
                start = (fromTs - startTimeMillis).coerceAtLeast(0),
                end = (toTs - startTimeMillis).coerceAtLeast(0),
                offset = subtitlesTimeShift - startTimeMillis,
                streamStartTimeMillis = subtitlesOffset,
                isPvr = isPVR
            )
        }
    }
}
