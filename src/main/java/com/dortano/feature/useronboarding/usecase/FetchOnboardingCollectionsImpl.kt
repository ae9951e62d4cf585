/*
 * Streams onboarding collections: on each collection it reads the content and discovery segments,
 * passes them to the repository's non-cached query, and converts every repository emission to the
 * domain result type.
 */
package com.dortano.feature.useronboarding.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.useronboarding.repository.UserOnboardingRepository
import com.dortano.feature.useronboarding.toOnboardingCollections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.onboarding.UserOnboardingCollectionsResult
import common.result.Result

@Instrumented
class FetchOnboardingCollectionsImpl(
    private val userOnboardingRepository: UserOnboardingRepository,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
) : FetchOnboardingCollections {
    /**
     * Cold flow, so every collector triggers its own segment lookups and repository query.
     */
    override fun invoke(): Flow<Result<UserOnboardingCollectionsResult, Throwable>> = flow {
        // Lookups run in sequence; a thrown exception ends the flow at the collector rather than
        // becoming a Result.
        val contentSegments = getContentSegmentsUseCase.execute()
        val discoverySegments = getDiscoveryContentSegmentsUseCase.execute()

        userOnboardingRepository.getUserOnboardingCollections(
            contentSegments = contentSegments,
            discoveryContentSegments = discoverySegments.orEmpty(),
        )
            .map { it.toOnboardingCollections() }
            .collect(::emit)
    }
}
