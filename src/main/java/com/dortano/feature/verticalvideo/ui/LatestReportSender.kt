/*
 * Passes a focus-change event to the report callback the State holds at call time, so a replaced
 * callback is used without rebuilding this sender.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.runtime.State
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent

internal class LatestReportSender(
    private val latestReport: State<(VerticalVideoEvent.PlayerAttachEvent) -> Unit>,
) {
    suspend operator fun invoke(event: VerticalVideoEvent.PlayerAttachEvent.FocusChange) {
        latestReport.value(event)
    }
}
