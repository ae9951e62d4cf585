/*
 * Turns each emission of the fresh My Stuff use case into a continue-watching response. A success
 * has its AssetListResponse dispatched through RailLevelAdapter into CollectionAssetUiModel items,
 * and a failure passes its error on unchanged. Nothing is kept between emissions.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.AssetListResponse
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import common.result.Result

class GetFreshMyStuffUiModelsUseCaseImpl(
    private val getFreshMyStuffUseCase: GetFreshMyStuffUseCase,
    private val railLevelAdapter: RailLevelAdapter,
) : ContinueWatchingUseCase {

    override fun invoke(): Flow<Result<ContinueWatchingUseCase.Response, Throwable>> =
        getFreshMyStuffUseCase()
            .map {
                when (it) {
                    is Result.Success -> Result.Success(
                        ContinueWatchingUseCase.Response(
                            getCollectionAssetUiModelList(it.value),
                        ),
                    )
                    is Result.Failure -> Result.Failure(it.error)
                }
            }

    /**
     * When dispatch returns null or holds no rail list, this gives an empty list, so a success
     * never becomes a failure here.
     */
    private suspend fun getCollectionAssetUiModelList(assetListResponse: AssetListResponse): List<CollectionAssetUiModel> =
        railLevelAdapter.dispatch(assetListResponse)?.railCollectionListUiModel.orEmpty()
}
