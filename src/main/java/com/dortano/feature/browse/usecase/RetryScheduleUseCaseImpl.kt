/*
 * Requests one schedule from the schedule repository again, bypassing its cache, and returns
 * nothing. The Store key is rebuilt on each call from the schedule id, the requested display
 * window and three segment lists fetched at that moment.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetScheduleInput
import com.dortano.feature.browse.repository.ScheduleRepository
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

class RetryScheduleUseCaseImpl(
    private val repository: ScheduleRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : RetryScheduleUseCase {
    override suspend fun invoke(params: RetryScheduleUseCase.Params) {
        // StoreReadRequest.fresh skips any cached value and goes to the fetcher. first() suspends
        // until one emission arrives and then discards it, so the call returns once the repository
        // has produced its first result.
        repository.getSchedule(
            request = StoreReadRequest.fresh(
                key = GetScheduleInput(
                    id = params.id,
                    discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
                    playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
                    accountSegments = getAccountSegmentsUseCase.execute(),
                    displayStart = params.displayStart,
                    displayEnd = params.displayEnd
                )
            )
        ).first()
    }
}
