/*
 * Resets a view's countdown entry to the full timerDelay. This overwrites any partly counted-down
 * value, or adds the entry if it is absent.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.ViewId
import kotlin.time.Duration

@Instrumented
class RemainingTimeUpdater(
    private val remainingTimeMap: MutableMap<ViewId, Duration>,
    private val timerDelay: Duration,
) {
    fun update(viewId: ViewId) {
        remainingTimeMap[viewId] = timerDelay
    }
}
