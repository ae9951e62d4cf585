/*
 * Derives an asset's access right from its content segments. An empty list returns FULL before
 * either use case is called. Otherwise the segment check decides whether any access exists. D2C
 * among the missing segments then separates MIXED from FULL.
 */
package com.selnelix.domain.common

import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetMissingContentSegmentsUseCase

class GetAccessRightsUseCaseImpl(
    private val getMissingContentSegmentsUseCase: GetMissingContentSegmentsUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase
) : GetAccessRightsUseCase {
    override suspend fun invoke(request: GetAccessRightsUseCase.GetAccessRightsRequest): AssetAccessRight {
        val contentSegments = request.contentSegments
        if (contentSegments.isEmpty()) return AssetAccessRight.FULL
        val segmentsToCheck = getMissingContentSegmentsUseCase.execute(
            GetMissingContentSegmentsUseCase.Params(contentSegments),
        )
        val hasSegments = checkContentSegments.invoke(contentSegments)

        // Example: check true with missing segments [] gives FULL, with ["D2C"] gives MIXED; check
        // false gives NONE whatever is missing.
        return when {
            hasSegments && !segmentsToCheck.contains(CHANNEL_ID_D2C) -> AssetAccessRight.FULL
            hasSegments && segmentsToCheck.contains(CHANNEL_ID_D2C) -> AssetAccessRight.MIXED
            else -> AssetAccessRight.NONE
        }
    }

    private companion object {
        const val CHANNEL_ID_D2C = "D2C"
    }
}
