/*
 * Used as the result of a DisposableEffect. When it is disposed, it reports Detach for its view id
 * through the callback the State holds at that moment.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.player.ui.ViewId

internal class ReportOnDisposeEffect(
    private val viewId: ViewId,
    private val latestReport: State<(VerticalVideoEvent.PlayerAttachEvent) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        latestReport.value(VerticalVideoEvent.PlayerAttachEvent.Detach(viewId))
    }
}
