/*
 * Maps each buffer window to a progress state through the presenter and emits one state per
 * window.
 */
package com.dortano.player.ui.hud.linear

import buffer.window.BufferWindow
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.FlowCollector
import quavitia.ProgressState

internal class ProgressMappingCollector(
    private val collector: FlowCollector<ProgressState.BufferWindowState>,
    private val presenter: LinearHudPresenterImpl,
    private val linear: HudMetadata.Linear,
): FlowCollector<BufferWindow> {
    override suspend fun emit(value: BufferWindow) {
        // The start time is passed as epoch milliseconds together with the item's system
        // timestamp. Both come from the same linear metadata on every call.
        val window = presenter.toBufferWindowState(
            value,
            linear.startTime.toEpochMilli(),
            linear.systemTimestampInMillis
        )
        collector.emit(window)
    }
}
