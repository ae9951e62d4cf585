/*
 * Wraps the given node id with content segments fetched anew on every create call. Null segments
 * are passed through as they are.
 */
package com.dortano.feature.collections.models

import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase

internal class GetRailLevelInputFactoryImpl(
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
) : GetRailLevelInputFactory {
    override suspend fun create(nodeId: String): GetRailLevelInput =
        GetRailLevelInput(
            nodeId = nodeId,
            discoveryContentSegments = getDiscoveryContentSegmentsUseCase.execute(),
        )
}
