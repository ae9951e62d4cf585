/*
 * Turns the My Stuff asset stream into collection-item results. Each upstream Result is mapped one
 * to one. A failure is wrapped in a new Throwable that keeps the original as its cause. A success
 * is turned into collection asset UI models by the rail-level adapter. The flow is cold, so each
 * collection calls getMyStuffUseCase again.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.feature.mystuff.usecase.GetMyStuffUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter
import common.result.Result
import app.catalog2.AssetListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class GetMyStuffUiModelsUseCaseImpl(
    private val getMyStuffUseCase: GetMyStuffUseCase,
    private val railLevelAdapter: RailLevelAdapter
) : GetCollectionItemsUseCase {

    override operator fun invoke(): Flow<Result<GetCollectionItemsUseCase.Response, Throwable>> = flow {
        emitAll(
            getMyStuffUseCase()
                .map {
                    // A failure keeps the upstream error as cause under one fixed message. A
                    // success always gives a Response, even one with no items.
                    when (it) {
                        is Result.Failure ->
                            Result.Failure<GetCollectionItemsUseCase.Response, Throwable>(Throwable("Error getting Items", it.error))
                        is Result.Success ->
                            Result.Success<GetCollectionItemsUseCase.Response, Throwable>(
                                GetCollectionItemsUseCase.Response(getCollectionAssetUiModelList(it.value))
                            )
                    }
                }
        )
    }

    private suspend fun getCollectionAssetUiModelList(assetListResponse: AssetListResponse): List<CollectionAssetUiModel> {
        // If dispatch returns null, or has no railCollectionListUiModel, the caller gets a success
        // with an empty list rather than a failure.
        return railLevelAdapter.dispatch(assetListResponse)?.railCollectionListUiModel.orEmpty()
    }
}
