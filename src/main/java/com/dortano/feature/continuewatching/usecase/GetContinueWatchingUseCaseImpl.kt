/*
 * Streams the user's continue-watching rail as a cold flow. Each collection checks profile
 * failover, builds the rail input, and then forwards every result the personalised rail repository
 * emits for a cached read that also refreshes from the network.
 */
package com.dortano.feature.continuewatching.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog2.AssetListResponse
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
internal class GetContinueWatchingUseCaseImpl @Inject constructor(
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getContinueWatchingRailInputFactory: GetContinueWatchingRailInputFactory,
    private val personalisedRailRepository: PersonalisedRailRepository,
) : GetContinueWatchingUseCase {

    /**
     * Nothing runs until the flow is collected, and each collector repeats the failover check and
     * input creation.
     */
    override operator fun invoke(): Flow<Result<AssetListResponse, Throwable>> = flow {
        if (isFailoverUseCase()) {
            // In failover mode a collector receives exactly one Failure and the flow completes
            // without touching the repository.
            emit(Result.Failure(IllegalStateException("Profiles are in failover mode")))
            return@flow
        }
        val input = getContinueWatchingRailInputFactory.create()

        // cached with refresh = true lets Store emit stored data first and then the network
        // result; emitAll keeps forwarding results until the repository flow ends.
        emitAll(personalisedRailRepository.getContinueWatchingRail(StoreReadRequest.cached(input, refresh = true)))
    }
}
