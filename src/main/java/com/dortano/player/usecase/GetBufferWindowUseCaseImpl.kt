/*
 * Computes buffer window bounds relative to a caller's start time. invoke only forwards its params
 * to calculateBufferWindow. That method first places the window on the epoch-millisecond timeline,
 * using the window's own stream start or else anchoring its end at the injected Clock's current
 * time. It then shifts both ends by the start time and clamps them at zero.
 */
package com.dortano.player.usecase

import buffer.window.BufferWindow
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Clock
import java.time.Instant
import kotlin.math.max

@Instrumented
internal class GetBufferWindowUseCaseImpl(
    private val clock: Clock,
) : GetBufferWindowUseCase {

    private fun calculateBufferWindow(window: BufferWindow, startTimeMillis: Long): GetBufferWindowUseCase.Results {
        val windowDuration = window.end - window.start
        val windowStreamStartTimeMillis = window.streamStartTimeMillis
        val bufferWindowEnd: Long
        val bufferWindowStart: Long
        val streamStartTimeMillis: Long

        if (windowStreamStartTimeMillis != null) {
            // Example: a stream start of 1,000,000 with a window of 5,000..65,000 gives absolute
            // bounds of 1,005,000..1,065,000.
            bufferWindowStart = windowStreamStartTimeMillis + window.start
            bufferWindowEnd = bufferWindowStart + windowDuration
            streamStartTimeMillis = windowStreamStartTimeMillis
        } else {
            // Without a known stream start, the window is taken to end now.
            bufferWindowEnd = Instant.now(clock).toEpochMilli()
            bufferWindowStart = bufferWindowEnd - windowDuration
            // A stream start is derived here so the offset below can still be computed; with now
            // at 2,000,000, a window of 5,000..65,000 gives 1,940,000..2,000,000 and a stream
            // start of 1,935,000.
            streamStartTimeMillis = bufferWindowStart - window.start
        }

        // If the whole window ended before the start time, the raw window bounds come back with a
        // zero offset.
        if (bufferWindowEnd < startTimeMillis) {
            return GetBufferWindowUseCase.Results(
                bufferWindowStart = window.start,
                bufferWindowEnd = window.end,
                bufferProgressOffset = 0,
            )
        }
        // Clamping keeps bounds from going negative: a start time of 1,010,000 turns
        // 1,005,000..1,065,000 into 0..55,000 with an offset of -10,000.
        val start = max(bufferWindowStart - startTimeMillis, 0L)
        val end = max(bufferWindowEnd - startTimeMillis, 0L)
        return GetBufferWindowUseCase.Results(
            bufferWindowStart = start,
            bufferWindowEnd = end,
            bufferProgressOffset = streamStartTimeMillis - startTimeMillis,
        )
    }

    override fun invoke(params: GetBufferWindowUseCase.Params): GetBufferWindowUseCase.Results =
        calculateBufferWindow(
            window = params.window,
            startTimeMillis = params.startTimeMillis,
        )
}
