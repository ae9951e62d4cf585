/*
 * Builds a rail-level input for a given node id, suspending while segments load.
 */
package com.dortano.feature.collections.models

internal interface GetRailLevelInputFactory {
    suspend fun create(nodeId: String): GetRailLevelInput
}
