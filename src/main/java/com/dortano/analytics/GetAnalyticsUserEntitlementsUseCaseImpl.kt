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
        val discoverySegments = getDiscoveryContentSegmentsUseCase.execute()
        // Duplicates are removed before lowercasing, so entries that differ only in case both
        // stay.
        val entitlements = (accountAndSegments + (discoverySegments ?: emptyList())).distinct()

        return addFluxUserEntitlement(entitlements.joinSegments())
    }

    private val fluxLabel = "flux"

    private suspend fun addFluxUserEntitlement(segments: String): String {
        var updatedSegments = segments
        // This is a substring check on the joined string, so any segment containing "flux" stops
        // the label from being added.
        if (isFluxEnhancedUserUseCase.execute() && !updatedSegments.contains(fluxLabel)) {
            updatedSegments =
                if (updatedSegments.isEmpty()) {
                    fluxLabel
                } else {
                    "$updatedSegments,$fluxLabel"
                }
        }
        return updatedSegments
    }

    private fun List<String>.joinSegments(): String =
        joinToString(",") {
            it.lowercase()
        }
}
