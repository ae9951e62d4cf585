package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Invoked when the user wants to skip forward.
 * We always skip 10 seconds forward and we go as far as [durationInMillis].
 */
@Instrumented
internal class SkipForwardAction(
    private val presenter: VodHudPresenterImpl,
    private val currentTimeInMillis: Int,
    private val durationInMillis: Int
) {

    operator fun invoke() {
        // Clamped to the duration, e.g. 95000 ms with a 100000 ms duration seeks to 100000 rather
        // than 105000.
        presenter.invokeUpdatePlayheadPosition( (currentTimeInMillis + SKIP_INCREMENTS_MS).coerceAtMost(durationInMillis))
    }


    private companion object {
        // 10 seconds in milliseconds
        const val SKIP_INCREMENTS_MS = 10000
    }
}
