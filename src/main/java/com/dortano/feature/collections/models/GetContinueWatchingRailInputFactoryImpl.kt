/*
 * Gathers content segments, onboarding state and an experiment string one after another and packs
 * them into a continue-watching rail input. Nothing is cached, so each create call queries all
 * three again.
 */
package com.dortano.feature.collections.models

import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.IsCurrentUserOnboardOngoingUseCase
import kotlinx.coroutines.flow.first

internal class GetContinueWatchingRailInputFactoryImpl(
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val getBelnoVan: GetBelnoVan,
    private val isCurrentUserOnboardingOngoingUseCase: IsCurrentUserOnboardOngoingUseCase,
) : GetContinueWatchingRailInputFactory {
    override suspend fun create(): GetContinueWatchingRailInput {
        val contentSegments = getDiscoveryContentSegmentsUseCase.execute()
        val isOnboarding = isCurrentUserOnboardingOngoingUseCase()
        // Only the first emission of the flow is read, and then collection stops. A null anywhere
        // along the chain, or a blank string such as " ", leaves abExperiment null.
        val abExperiment = getBelnoVan()
            .first()
            ?.analytics
            ?.experiments
            ?.takeIf { it.isNotBlank() }

        return GetContinueWatchingRailInput(
            discoveryContentSegments = contentSegments,
            onboarding = isOnboarding,
            abExperiment = abExperiment,
        )
    }
}
