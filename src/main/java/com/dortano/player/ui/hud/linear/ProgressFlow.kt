/*
 * Converts a flow of buffer windows into buffer window progress states for one linear item. The
 * item's start time and system timestamp stay fixed for the whole collection, and
 * ProgressMappingCollector does the conversion.
 */
package com.dortano.player.ui.hud.linear

import buffer.window.BufferWindow
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import quavitia.ProgressState

internal class ProgressFlow(
    private val flow: Flow<BufferWindow>,
    private val presenter: LinearHudPresenterImpl,
    private val linear: HudMetadata.Linear,
) : Flow<ProgressState.BufferWindowState> {
    override suspend fun collect(collector: FlowCollector<ProgressState.BufferWindowState>) {
        flow.collect(ProgressMappingCollector(collector, presenter, linear))
    }
}
