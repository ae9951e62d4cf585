package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.RailRepository
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.m_2

@Instrumented
internal class RetryRailUseCaseImpl(
    private val repository: RailRepository,
    private val createGetRailInput: CreateGetRailInput
) : TileActionUseCase {

    /**
     * Rebuilds the rail request from the tile action params, with expandedTileCount passed as the
     * page transition component count.
     */
    override suspend fun invoke(params: TileActionUseCase.TileActionParams) {
        val getRailInput = createGetRailInput.createRailInput(
            endPoint = params.id,
            tilePath = params.tileId,
            pageId = params.pageId,
            action = params.action,
            pageTransitionComponentCount = params.expandedTileCount
        )
        val fetcherRequest = m_2.c(getRailInput)
        // Only the first emission is awaited, so the call suspends until one rail result arrives
        // and then stops collecting.
        repository.observeRailRequest(fetcherRequest).first()
    }
}
