/*
 * Loads fresh content for a list of ids from the tile repository. It first reads three sets of
 * account segment data, one call after another. It then bundles them with the ids into a single
 * repository input and returns the first result the repository's flow emits.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.repository.TileRepository
import common.result.Result
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Suppress("LongParameterList")
@Instrumented
class UpdateTileUseCaseImpl(
    private val repository: TileRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegments: GetAccountSegmentsUseCase,
) : UpdateTileUseCase {
    override suspend fun invoke(params: UpdateTileUseCase.Params): Result<List<Content>, Throwable> {
        val ids = params.ids
        val seg = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegments.execute()
        // StoreReadRequest.fresh asks Store5 to skip cached data and fetch from the source;
        // first() suspends until the flow emits once, then stops collecting.
        return repository.getRailItems(
            StoreReadRequest.fresh(
                GetTileInput(
                    ids,
                    seg,
                    playOutContentSegments,
                    accountSegments,
                ),
            ),
        ).first()
    }
}
