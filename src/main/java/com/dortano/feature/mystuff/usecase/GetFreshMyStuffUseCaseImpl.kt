/*
 * Builds a cold flow of the My Stuff rail that skips any cached copy. Each time the flow is
 * collected, it first checks failover mode. In failover it emits a single Failure and completes.
 * Otherwise it asks the personalised rail repository for the rail with a Store fresh read and
 * passes on every emission.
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

internal class GetFreshMyStuffUseCaseImpl(
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getMyStuffRailInputFactory: GetMyStuffRailInputFactory,
    private val personalisedRailRepository: PersonalisedRailRepository,
) : GetFreshMyStuffUseCase {
    override operator fun invoke(): Flow<Result<AssetListResponse, Throwable>> = flow {
        // The check runs inside the flow builder, so it is made again on every collection rather
        // than once when invoke is called.
        if (isFailoverUseCase.execute()) {
            emit(Result.Failure(IllegalStateException("Profiles are in failover mode")))
        } else {
            val input = StoreReadRequest.fresh(getMyStuffRailInputFactory.create())

            emitAll(personalisedRailRepository.getMyStuffRail(input))
        }
    }
}
