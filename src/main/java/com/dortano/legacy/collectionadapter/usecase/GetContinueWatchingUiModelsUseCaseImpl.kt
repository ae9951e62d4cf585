/*
 * Turns the continue-watching asset list stream into UI model responses, one output per upstream
 * result. invoke wraps the upstream flow in a custom Flow. Its collect passes each value to a
 * mapping collector, which converts successes through railLevelAdapter and forwards failures.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.AssetListResponse
import com.dortano.feature.continuewatching.usecase.GetContinueWatchingUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class GetContinueWatchingUiModelsUseCaseImpl(
    private val getContinueWatchingUseCase: GetContinueWatchingUseCase,
    private val railLevelAdapter: RailLevelAdapter,
) : BingeUpNextUiModelsOutcome {
    /**
     * The upstream use case is invoked once here, and the returned flow is collected again each
     * time the wrapper is collected.
     */
    override operator fun invoke(): Flow<Result<BingeUpNextUiModelsOutcome.Response, Throwable>> =
        GetContinueWatchingFlow(getContinueWatchingUseCase.invoke())

    private suspend fun getCollectionAssetUiModelList(
        asset: AssetListResponse
    ): List<CollectionAssetUiModel> = railLevelAdapter.dispatch(asset)?.railCollectionListUiModel.orEmpty()

    private inner class GetContinueWatchingFlow(
        private val flow: Flow<Result<AssetListResponse, Throwable>>
    ) : Flow<Result<BingeUpNextUiModelsOutcome.Response, Throwable>> {
        override suspend fun collect(
            collector: FlowCollector<Result<BingeUpNextUiModelsOutcome.Response, Throwable>>
        ) {
            flow.collect(GetContinueWatchingMapCollector(collector))
        }
    }

    private inner class GetContinueWatchingMapCollector(
        private val collector: FlowCollector<Result<BingeUpNextUiModelsOutcome.Response, Throwable>>,
    ) : FlowCollector<Result<AssetListResponse, Throwable>> {
        override suspend fun emit(value: Result<AssetListResponse, Throwable>) {
            // Failure keeps the original error object. Success is mapped inside this suspend call,
            // so the downstream emit waits until the adapter finishes.
            val result: Result<BingeUpNextUiModelsOutcome.Response, Throwable> = when (value) {
                is Result.Failure -> Result.Failure(value.error)
                is Result.Success -> Result.Success(
                    BingeUpNextUiModelsOutcome.Response(
                        getCollectionAssetUiModelList(value.value),
                    )
                )
            }
            collector.emit(result)
        }
    }
}
