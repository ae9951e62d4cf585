/*
 * Maps each emission of the segments query for one node into a response of tile UI models built by
 * TileAdapter. Each success re-emits the whole mapped list. Failures pass through with their
 * original error.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.assets2.SegmentsQuery
import common.result.Result
import com.dortano.legacy.collectionadapter.provider.TileAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetTorviVikUiModelsUseCaseImpl(
    private val getTorviVikUseCase: SegmentsQuery,
    private val tileAdapter: TileAdapter
) : GetTorviVikItemsUseCase {
    override fun invoke(params: GetTorviVikItemsUseCase.Params): Flow<Result<GetTorviVikItemsUseCase.Response, Throwable>> =
        getTorviVikUseCase(SegmentsQuery.NodeParams(nodeId = params.nodeId)).map {
            when (it) {
                is Result.Success -> {
                    val items = it.value
                    // Tiles that map returns null for are dropped, but the index still counts
                    // them. Each kept tile gets its position in the original list: with three
                    // tiles where the second maps to null, the list holds the tiles from index 0
                    // and 2.
                    val list =
                        items.mapIndexedNotNull { index, tile ->
                            tileAdapter.map(
                                item = tile,
                                railLevel = null,
                                index = index,
                                0
                            )
                        }
                    Result.Success(
                        GetTorviVikItemsUseCase.Response(items = list)
                    )
                }

                is Result.Failure -> Result.Failure(it.error)
            }
        }
}
