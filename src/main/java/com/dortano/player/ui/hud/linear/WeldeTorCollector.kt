/*
 * Emits the isEnabled flag of weldeTor from each DrareLiaMetadata value, one boolean per upstream
 * value.
 */
package com.dortano.player.ui.hud.linear

import kotlinx.coroutines.flow.FlowCollector

internal class WeldeTorCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<DrareLiaMetadata> {
    override suspend fun emit(value: DrareLiaMetadata) {
        collector.emit(value.weldeTor.isEnabled)
    }
}
