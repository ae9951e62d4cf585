/*
 * Turns a pending onboarding impression into an analytics submission by finding the matching asset
 * in the cached onboarding collections. Identifiers, tile type and editorial id come from the
 * asset. The rail id, grid and tile positions, types used and style map come from the pending
 * impression.
 */
package com.dortano.feature.useronboarding

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.useronboarding.usecase.FetchCachedOnboardingCollections
import kotlinx.coroutines.flow.firstOrNull
import common.result.Result

@Instrumented
class UserOnboardingImpressionDataProvider(
    private val fetchOnboardingCollections: FetchCachedOnboardingCollections
) : ImpressionSubmissionMapper<UserOnboardingPendingImpression> {
    override suspend fun createSubmission(
        pendingImpression: UserOnboardingPendingImpression
    ): ImpressionSubmission? {
        // Only the first emission is read. A failure, or a flow that emits nothing, leaves
        // collections null, so the lookup below ends in null.
        val collections = (
            fetchOnboardingCollections()
                .firstOrNull() as? Result.Success
            )?.value
        val asset = collections
            ?.list
            ?.firstOrNull {
                it.railId == pendingImpression.railId
            }
            ?.items
            ?.firstOrNull {
                // Takes the first rail whose id matches and then its first item whose editorialId
                // equals the tracking key. A miss at any step drops the impression by returning
                // null.
                it.editorialId == pendingImpression.trackingKey
            } ?: return null
        return ImpressionSubmission(
            boundId = asset.boundId,
            unboundId = asset.unboundId,
            railId = pendingImpression.railId,
            gridRowIndex = pendingImpression.gridRowIndex,
            gridColumnIndex = pendingImpression.gridColumnIndex,
            tileIndex = pendingImpression.tileIndex,
            tileType = asset.tileType,
            editorialId = asset.editorialId,
            typesUsed = pendingImpression.typesUsed,
            styleMap = pendingImpression.styleMap
        )
    }
}
