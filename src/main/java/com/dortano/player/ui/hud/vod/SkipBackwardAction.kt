package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Invoked when the user wants to skip backward.
 * We always skip 10 seconds backward and we go as far as 0.
 */
@Instrumented
internal class SkipBackwardAction(
    private val presenter: VodHudPresenterImpl,
    private val currentTimeInMillis: Int
) {

    operator fun invoke() {
        // Clamped at zero, e.g. 4000 ms becomes 0 rather than -6000.
        presenter.invokeUpdatePlayheadPosition( (currentTimeInMillis - SKIP_INCREMENTS_MS).coerceAtLeast(0))
    }


    private companion object {
        // 10 seconds in milliseconds
        const val SKIP_INCREMENTS_MS = 10000
    }
}
