/*
 * Fetches a schedule window for a page id, scoped to the account's discovery, play-out and account
 * segments. The three segment lookups run in sequence before the repository is called. The
 * repository's Result is returned as is, with no mapping or error handling in between.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetScheduleWindowInput
import com.dortano.feature.browse.repository.ScheduleRepository
import app.catalog.model.ScheduleInfo
import common.result.Result

@Instrumented
internal class GetScheduleWindowUseCaseImpl(
    private val repository: ScheduleRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : GetPageDetailsUseCase {

    override suspend fun invoke(params: GetPageDetailsUseCase.Params): Result<ScheduleInfo, Throwable> {
        val id = params.id
        // An exception thrown by any of these lookups propagates before the repository is reached.
        val discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()

        // The id is passed by position, so it must remain the first constructor parameter of
        // GetScheduleWindowInput.
        return GetScheduleWindowInput(
            id,
            discoveryContentSegments = discoveryContentSegments,
            playOutContentSegments = playOutContentSegments,
            accountSegments = accountSegments

        ).run { repository.getScheduleWindow(this) }

    }
}
