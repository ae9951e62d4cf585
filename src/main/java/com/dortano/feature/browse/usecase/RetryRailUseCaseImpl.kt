/*
 * Retries a rail by rebuilding its request input from the tile-action params and forcing one fresh
 * read through the rail repository.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RailRepository
import kotlinx.coroutines.flow.first
import app.catalog.model.Content
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class RetryRailUseCaseImpl(
    private val repository: RailRepository,
    private val createGetRailInput: CreateGetRailInput
) : TileActionUseCase {

    override suspend fun invoke(params: TileActionUseCase.Params) {
        val getRailInput = createGetRailInput(
            railId = params.id,
            tileId = params.tileId?.let { Content.Id(it.value) },
            pageId = params.pageId?.value,
            action = params.action,
            expandedTileCount = params.expandedTileCount
        )
        val fetcherRequest = StoreReadRequest.fresh(getRailInput)
        // first() suspends until the repository flow emits once, then stops collecting. The
        // emitted value is discarded, so this call only triggers the fresh fetch.
        repository.observeRailRequest(fetcherRequest).first()
    }
}
