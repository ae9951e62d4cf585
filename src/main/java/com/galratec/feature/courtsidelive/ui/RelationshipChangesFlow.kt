/*
 * Exposes a state flow as a flow of pairs, each holding the selected asset relationship and a
 * PiP-disable flag.
 */
package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// ── Relationship changes ───────────────────────────────────────
internal class RelationshipChangesFlow(
    private val source: Flow<VelletixLiveState>,
) : Flow<Pair<CameraSource, Boolean>> {

    /**
     * Each call to collect wraps the caller's collector in a new mapper. Every state is emitted
     * and duplicates are not dropped.
     */
    override suspend fun collect(collector: FlowCollector<Pair<CameraSource, Boolean>>) {
        source.collect(
            collector = RelationshipChangesMapper(collector = collector)
        )
    }
}
