/*
 * Passes each focus report event to whatever callback the State holds at call time, so a replaced
 * callback is used without recreating this object.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.runtime.State
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent

internal class InFocusItemReporter(private val latestReport: State<(event: VerticalVideoEvent.InFocusItemReportEvent) -> Unit>) : suspend (VerticalVideoEvent.InFocusItemReportEvent) -> Unit {
    override suspend fun invoke(event: VerticalVideoEvent.InFocusItemReportEvent) {
        latestReport.value.invoke(event)
    }
}
