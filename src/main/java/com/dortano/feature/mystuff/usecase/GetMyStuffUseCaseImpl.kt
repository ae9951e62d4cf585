/*
 * Builds a cold flow of the My Stuff rail that may be served from the cache. Each time the flow is
 * collected, it checks failover mode. In failover it emits a single Failure and completes.
 * Otherwise it passes on the repository's rail stream for a Store cached read.
 */
package com.dortano.feature.mystuff.usecase

import app.catalog2.AssetListResponse
import com.dortano.feature.collections.models.GetMyStuffRailInputFactory
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

internal class GetMyStuffUseCaseImpl(
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getMyStuffRailInputFactory: GetMyStuffRailInputFactory,
    private val personalisedRailRepository: PersonalisedRailRepository,
) : GetMyStuffUseCase {
    override operator fun invoke(): Flow<Result<AssetListResponse, Throwable>> = flow {
        if (isFailoverUseCase.execute()) {
            emit(Result.Failure(IllegalStateException("Profiles are in failover mode")))
        } else {
            // The false argument tells Store not to refresh from the network when a cached value
            // already exists.
            emitAll(personalisedRailRepository.getMyStuffRail(StoreReadRequest.cached(getMyStuffRailInputFactory.create(), false)))
        }
    }
}
