/*
 * Builds a My Stuff rail input the same way as the continue-watching factory. Segments, onboarding
 * state and the experiment string are fetched in sequence on each create call.
 */
package com.dortano.feature.collections.models

import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.IsCurrentUserOnboardOngoingUseCase
import kotlinx.coroutines.flow.first

internal class GetMyStuffRailInputFactoryImpl(
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val getBelnoVan: GetBelnoVan,
    private val isCurrentUserOnboardingOngoingUseCase: IsCurrentUserOnboardOngoingUseCase,
) : GetMyStuffRailInputFactory {
    override suspend fun create(): GetMyStuffRailInput {
        val contentSegments = getDiscoveryContentSegmentsUseCase.execute()
        val isOnboarding = isCurrentUserOnboardingOngoingUseCase()
        // Suspends until the flow emits once. A null value, analytics or experiments, or a blank
        // string, leaves abExperiment null.
        val abExperiment = getBelnoVan()
            .first()
            ?.analytics
            ?.experiments
            ?.takeIf { it.isNotBlank() }

        return GetMyStuffRailInput(
            discoveryContentSegments = contentSegments,
            onboarding = isOnboarding,
            abExperiment = abExperiment,
        )
    }
}
