package com.dortano.player.ui.hud.playlist

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Seeks 10 seconds forward from the current position, clamped to the duration.
 */
@Instrumented
internal fun seekForward(
    presenter: PlaylistHudPresenterImpl,
    currentTimeInMillis: Int,
    durationInMillis: Int,
) {
    // Adding 10000 to an Int near Int.MAX_VALUE wraps negative, and the clamp only caps the top;
    // e.g. 95000 with duration 100000 gives 100000.
    val newPositionInMillis = (currentTimeInMillis + 10000)
        .coerceAtMost(durationInMillis)
    presenter.setSeekPosition(newPositionInMillis)
}
