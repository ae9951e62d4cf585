/*
 * Turns the stream of kids browse node ids into a stream of page results. Each emitted id is
 * wrapped as a content id and looked up through the tile use case, and a null id becomes a failure
 * result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class GetKidsPageUseCaseImpl(
    private val getPageUseCase: GetTileUseCase2,
    private val getKidsBrowseNodeIdUseCase: GetKidsBrowseNodeIdUseCase
) : GetKidsPageUseCase {

    override operator fun invoke(): Flow<Result<ContentItem, Throwable>> = getKidsBrowseNodeIdUseCase()
        .flatMapLatest { nodeId ->
            if (nodeId == null) {
                flowOf(Result.Failure(IllegalStateException("MenuItem must have a non-null nodeId.")))
            } else {
                // flatMapLatest cancels an unfinished lookup when a newer node id arrives.
                flow { emit(getPageUseCase.execute(GetTileUseCase2.Params(ContentItem.Id(nodeId)))) }
            }
        }
}
