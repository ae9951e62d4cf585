/*
 * Builds a flow of view history overlays, keyed by string, for the current account. It does so by
 * gathering the account's three segment lists into one input and observing the repository with
 * that input. Nothing runs until the flow is collected. Each collection calls the three segment
 * use cases again, then forwards every repository emission as a Success or Failure.
 */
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
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class ObserveViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : ObserveViewHistoryUseCase {
    override fun invoke(): Flow<Result<Map<String, TileOverlay>, Throwable>> = flow {
        // A throw from any of these segment calls reaches the collector as an exception rather
        // than being turned into a Failure value.
        val input = ViewHistoryInput(
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
        )
        // A cached read with refresh set lets the store emit what it already holds and also fetch
        // from the source, so collectors may see older data followed by newer data.
        val request = StoreReadRequest.cached(input, refresh = true)
        // Right values become Success and left values become Failure, so downstream code never
        // sees the repository's own result type.
        emitAll(
            viewHistoryRepository.observe(request).map { result ->
                // The repository answers the common Result; it is carried over value for value.
                result.fold<Result<Map<String, TileOverlay>, Throwable>>(
                    ifRight = { Result.Success(it) },
                    ifLeft = { Result.Failure(it) },
                )
            },
        )
    }
}
