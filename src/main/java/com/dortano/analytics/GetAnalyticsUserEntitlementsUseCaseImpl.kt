/*
 * Builds one comma-separated, lowercase entitlement string for analytics from account, content and
 * discovery segments, adding a "flux" entry for enhanced users. invoke fetches the three segment
 * lists in turn, then lowercases them, removes duplicates and joins them. It passes the joined
 * string to addFluxUserEntitlement, which makes its own call to the flux use case before appending
 * the label.
 */
package com.dortano.analytics

import com.dortano.analytics.api.StringStream
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUser
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase

class GetAnalyticsUserEntitlementsUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val isFluxEnhancedUserUseCase: IsFluxEnhancedUser,
) : StringStream {

    override suspend operator fun invoke(): String {
        val accountSegments = getAccountSegmentsUseCase.execute()
        val contentSegments = getContentSegmentsUseCase.execute()
        val accountAndSegments = accountSegments + contentSegments
        // Discovery segments may be null, and are then treated as an empty list.
        val discoverySegments = getDiscoveryContentSegmentsUseCase.execute()
        // Segments are lowercased before duplicates are removed, so entries that differ only in
        // case collapse to one.
        val entitlements = (accountAndSegments + (discoverySegments ?: emptyList())).map { it.lowercase() }.distinct()

        return addFluxUserEntitlement(entitlements.joinSegments())
    }

    private val fluxLabel = "flux"

    private suspend fun addFluxUserEntitlement(segments: String): String {
        var updatedSegments = segments
        // This checks whole segments of the joined string, so only an existing "flux" segment stops
        // the label from being added.
        if (isFluxEnhancedUserUseCase.execute() && !updatedSegments.split(",").contains(fluxLabel)) {
            // For example "sports,movies" becomes "sports,movies,flux", while an empty string
            // becomes just "flux", with no leading comma.
            updatedSegments =
                if (updatedSegments.isEmpty()) {
                    fluxLabel
                } else {
                    "$updatedSegments,$fluxLabel"
                }
        }
        return updatedSegments
    }

    /**
     * Joins with a bare comma and no spaces, matching the separator that addFluxUserEntitlement
     * splits on.
     */
    private fun List<String>.joinSegments(): String =
        joinToString(",") {
            it.lowercase()
        }
}
