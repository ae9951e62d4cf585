/*
 * Builds a schedule query from the requested id, display window and three account segment lookups,
 * then reads it from the repository as a cached store request and forwards each result to the
 * collector. When a result succeeds and a display start is set, a passive refresh policy is
 * started beside the stream without delaying delivery.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import common.result.Result
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetScheduleInput
import com.dortano.feature.browse.refreshpolicy.SchedulePassiveRefreshPolicyHandler
import com.dortano.feature.browse.repository.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class GetScheduleUseCaseImpl(
    private val repository: ScheduleRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val schedulePassiveRefreshPolicyHandler: SchedulePassiveRefreshPolicyHandler,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : GetContentWindowUseCase {
    override fun invoke(
        params: GetContentWindowUseCase.Params,
    ): Flow<Result<Schedule, Throwable>> = channelFlow {
        // The three segment use cases run once each time the flow is collected, before the
        // repository read starts.
        val input = GetScheduleInput(
            id = params.id,
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
            displayStart = params.displayStart,
            displayEnd = params.displayEnd,
        )
        // A cached read (StoreReadRequest.a in the shrunk code); refresh is false.
        val request = StoreReadRequest.cached(input, false)
        val repostoryResult = repository.getSchedule(request)
        // Results are sent on unchanged, and failures only skip the refresh side effect.
        val transformedResult = repostoryResult.onEach { result ->
            val schedule = when (result) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            if (schedule != null) {
                // With a null display start, no refresh is launched even for a successful
                // schedule.
                params.displayStart?.also {
                    // The refresh runs in its own child coroutine of the producer scope
                    launch {
                        // The handler receives the launched coroutine's own scope, so any work it
                        // starts is cancelled together with the channel flow.
                        schedulePassiveRefreshPolicyHandler.handle(schedule, it, this)
                    }
                }
            }
        }
        // Because channelFlow waits for its child coroutines, the returned flow completes only
        // after every launched refresh has finished.
        transformedResult.collect { send(it) }
    }
}
