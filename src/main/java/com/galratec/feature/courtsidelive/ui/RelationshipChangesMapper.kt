/*
 * Maps each VelletixLiveState to the pair that RelationshipChangesFlow emits and passes it
 * straight to the wrapped collector.
 */
package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import kotlinx.coroutines.flow.FlowCollector

internal class RelationshipChangesMapper(
    private val collector: FlowCollector<Pair<CameraSource, Boolean>>,
) : FlowCollector<VelletixLiveState> {

    override suspend fun emit(value: VelletixLiveState) {
        // getOrNull returns null for any currentIndex outside the items list, and the flag then
        // becomes false. For example, two items with index 5 give false.
        collector.emit(
            Pair(
                first = value.selectedAssetRelationship,
                second = value.navigationState.items
                    .getOrNull(value.navigationState.currentIndex)?.disablePip ?: false,
            )
        )
    }
}
