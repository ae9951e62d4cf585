/*
 * Runs the missing-segment lookup only when the UpsellBySegment flag is enabled, passing the same
 * segment list through unchanged.
 */
package com.dortano.feature.account.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags

internal class GetUpsellMissingContentSegmentsUseCaseImpl(
    private val getMissingContentSegmentsUseCase: GetMissingContentSegmentsUseCase,
    private val featureFlags: FeatureFlags,
) : GetUpsellMissingContentSegmentsUseCase {
    override suspend operator fun invoke(params: GetUpsellMissingContentSegmentsUseCase.Params): List<String> {
        return if (featureFlags.isEnabled(FeatureFlag.UpsellBySegment)) {
            getMissingContentSegmentsUseCase.execute(GetMissingContentSegmentsUseCase.Params(params.contentSegments))
        } else {
            // With the flag off, no segment is reported, so callers have nothing to upsell.
            emptyList()
        }
    }
}
