/*
 * Forces a network refresh of the continue-watching rail and reports only whether it worked,
 * dropping the fetched data. It checks profile failover first, then builds the rail input and
 * reads a single result from the personalised rail repository.
 */
package com.dortano.feature.continuewatching.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
internal class FetchContinueWatchingUseCaseImpl @Inject constructor(
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getContinueWatchingRailInputFactory: GetContinueWatchingRailInputFactory,
    private val personalisedRailRepository: PersonalisedRailRepository,
) : FetchContinueWatchingUseCase {

    /**
     * Callers get Success(Unit) or the repository's error, never the rail itself; reading the data
     * is left to the cached flow in GetContinueWatchingUseCaseImpl.
     */
    override suspend operator fun invoke(): Result<Unit, Throwable> {
        // Failover is checked before the input is built, so in that mode no input is created and
        // no request is made.
        if (isFailoverUseCase()) return Result.Failure(IllegalStateException("Profiles are in failover mode"))
        val input = getContinueWatchingRailInputFactory.create()

        // fresh asks Store to skip its cache and fetch; first() suspends until the repository flow
        // emits once and then cancels it, so that first result alone decides success or failure.
        return when (val result = personalisedRailRepository.getContinueWatchingRail(StoreReadRequest.fresh(input)).first()) {
            is Result.Success<*, *> -> Result.Success(Unit)
            is Result.Failure<*, Throwable> -> Result.Failure(result.error)
        }
    }
}
