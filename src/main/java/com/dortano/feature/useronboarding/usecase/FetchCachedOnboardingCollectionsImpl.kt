/*
 * Streams cached onboarding collections: each time the flow is collected it reads the content and
 * discovery segments, passes both to the repository's cached query, and converts every emission to
 * the domain result type.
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
class FetchCachedOnboardingCollectionsImpl(
    private val userOnboardingRepository: UserOnboardingRepository,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
) : FetchCachedOnboardingCollections {
    /**
     * Cold flow, so the segment lookups and the query rerun for every collector, not when invoke
     * is called.
     */
    override fun invoke(): Flow<Result<UserOnboardingCollectionsResult, Throwable>> = flow {
        // The lookups run in sequence before the query; an exception from either reaches the
        // collector instead of being wrapped in a Result.
        val contentSegments = getContentSegmentsUseCase.execute()
        val discoverySegments = getDiscoveryContentSegmentsUseCase.execute()

        // Discovery segments pass through exactly as returned, with no orEmpty fallback as in the
        // non-cached variant.
        userOnboardingRepository.getCachedUserOnboardingCollections(
            contentSegments = contentSegments,
            discoveryContentSegments = discoverySegments,
        )
            .map { it.toOnboardingCollections() }
            .collect(::emit)
    }
}
