/*
 * Turns the watch-next series stream into a stream of UI models. Each emission from
 * WatchNextSeriesUseCase is mapped on its own: a failure is passed on with the same error, and a
 * success has its asset converted by AssetAdapter.
 */
package com.dortano.legacy.collectionadapter.usecase

import common.result.Result
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.AssetAdapter
import com.dortano.legacy.watchnext.usecase.WatchNextSeriesUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import watch.next.WatchNextLegacy

public class GetWatchNextUiModelsUseCaseImpl(
    private val assetAdapter: AssetAdapter,
    private val getWatchNextLegacyUseCase: WatchNextSeriesUseCase,
) : GetSeriesUiModelsUseCase {

    override fun invoke(params: GetSeriesUiModelsUseCase.Params): Flow<Result<CollectionAssetUiModel, Throwable>> {
        // useFreshData is always false here, whatever the caller passes in params.
        return getWatchNextLegacyUseCase(
            WatchNextSeriesUseCase.Params(
                providerSeriesId = params.providerSeriesId,
                seriesContentSegments = params.seriesContentSegments,
                smartCallToAction = params.smartCallToAction,
                useFreshData = false,
            ),
        ).map { it.toUiModel() }
    }

    private suspend fun Result<WatchNextLegacy, Throwable>.toUiModel(): Result<CollectionAssetUiModel, Throwable> {
        return when (this) {
            is Result.Failure -> Result.Failure(error)
            is Result.Success -> {
                // Only the watch-next asset is adapted. The second argument is always null.
                Result.Success(assetAdapter.provide(value.asset, null))
            }
        }
    }
}
