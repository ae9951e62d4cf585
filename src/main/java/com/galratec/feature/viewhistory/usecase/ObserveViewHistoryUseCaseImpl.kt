package com.galratec.feature.viewhistory.usecase

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import result.Result
import app.catalog.model.TileOverlay
import app.history.ViewHistoryInput
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.m_2

internal class ObserveViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : ObserveViewHistoryUseCase {
    /**
     * The segment use cases run only when the flow is collected, so each new collector builds its
     * input from the account state at that moment.
     */
    override fun invoke(): Flow<Result<Map<String, TileOverlay>, Throwable>> = flow {
        val input = ViewHistoryInput(
            segmentsFilteredByProfile = getAccountDiscoveryContentSegmentsUseCase.execute(),
            segmentsFilteredByProfileContracts = getPlayOutContentSegmentsUseCase.execute(),
            segmentsAccount = getAccountSegmentsUseCase.execute(),
        )
        // m_2 is named by letters only; the request is built from the input with true passed as
        // its second argument.
        val request = m_2.a(input, true)
        // Every result from the repository is forwarded unchanged, errors included, for as long as
        // the collector stays subscribed.
        emitAll(viewHistoryRepository.observe(request))
    }
}
