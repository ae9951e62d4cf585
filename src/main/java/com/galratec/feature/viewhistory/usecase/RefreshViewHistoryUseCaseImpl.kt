/*
 * Forces a fresh load of the view history and reports only whether it worked. The input is built
 * from the same three segment use cases as the observer, so both address the repository in the
 * same way. The loaded overlays are dropped, and only the outcome is kept.
 */
package com.galratec.feature.viewhistory.usecase

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import result.Result
import app.history.ViewHistoryInput
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class RefreshViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : RefreshViewHistoryUseCase {

    override suspend fun execute(): Result<Unit, Throwable> {
        val input = ViewHistoryInput(
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
        )

        // A fresh read skips the store's cached data. first() suspends until the repository's
        // first emission arrives, then stops collecting. That single emission alone decides
        // success or failure, and later emissions are never seen.
        return viewHistoryRepository.observe(StoreReadRequest.fresh(input))
            .first()
            .fold(ifRight = { Result.Success(Unit) }, ifLeft = { Result.Failure(it) })
    }
}
