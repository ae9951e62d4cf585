/*
 * Wraps the flow from GetRailLevelUseCase for one node and turns each emitted rail level into its
 * title plus UI list items, using RailLevelAdapter.dispatch. Failures pass through with their
 * original error. A level the adapter cannot map becomes a failure.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.tiles2.title
import common.result.Result
import com.dortano.feature.collections.usecase.GetRailLevelUseCase
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetRailLevelUiModelsUseCaseImpl(
    private val getRailLevelUseCase: GetRailLevelUseCase,
    private val railLevelAdapter: RailLevelAdapter
) : GetRailWithTitleUseCase {
    override fun invoke(params: GetRailWithTitleUseCase.Params): Flow<Result<GetRailWithTitleUseCase.Response, Throwable>> = getRailLevelUseCase(
        GetRailLevelUseCase.Params(nodeId = params.nodeId)
    ).map {
        when (it) {
            is Result.Success -> {
                val item = it.value
                val railUIModel = railLevelAdapter.dispatch(item)
                // A null from dispatch means the level has no UI model. The emission then becomes
                // an IllegalStateException failure rather than an empty success.
                if (railUIModel == null) {
                    Result.Failure(IllegalStateException("Item not found"))
                } else {
                    // A mapped model with no collection list still succeeds, with an empty items
                    // list.
                    Result.Success(
                        GetRailWithTitleUseCase.Response(
                            railLevelTitle = item.title,
                            items = railUIModel.railCollectionListUiModel ?: emptyList()
                        )
                    )
                }
            }

            is Result.Failure -> Result.Failure(it.error)
        }
    }
}
