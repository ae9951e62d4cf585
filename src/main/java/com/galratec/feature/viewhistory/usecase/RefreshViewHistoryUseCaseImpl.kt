package com.galratec.feature.viewhistory.usecase

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import result.Result
import app.history.ViewHistoryInput
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.m_2

internal class RefreshViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : RefreshViewHistoryUseCase {

    /**
     * All three segment lists are fetched again on every call, so a refresh reflects the latest
     * account and profile state.
     */
    override suspend fun execute(): Result<Unit, Throwable> {
        val input = ViewHistoryInput(
            segmentsFilteredByProfile = getAccountDiscoveryContentSegmentsUseCase.execute(),
            segmentsFilteredByProfileContracts = getPlayOutContentSegmentsUseCase.execute(),
            segmentsAccount = getAccountSegmentsUseCase.execute(),
        )

        // Only the first result is awaited and the collection is then cancelled; a success becomes
        // Unit and a failure passes through.
        return viewHistoryRepository.observe(m_2.c(input))
            .first()
            .map { }
    }
}
