/*
 * Turns the results of an asset lookup by id into collection asset UI models, one output for each
 * upstream result. invoke gets the upstream flow from the query and wraps it in a custom Flow, so
 * nothing is mapped until that Flow is collected. On collect, the upstream is collected through a
 * private collector. It converts each success with the asset adapter, wraps each failure in a new
 * Throwable, and forwards the outcome to the downstream collector in the same order.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.assets2.AssetByIdQuery
import app.catalog2.LinkedEpisodesMarker
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.AssetAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.result.Result

class GetBingeUpNextUiModelsUseCaseImpl(
    private val getBingeUpNextUseCase: AssetByIdQuery,
    private val assetAdapter: AssetAdapter,
) : GetCollectionAssetUiModelUseCase {

    override operator fun invoke(params: AssetByIdQuery.IdParams): Flow<Result<CollectionAssetUiModel, Throwable>> {
        val flow = getBingeUpNextUseCase(params)
        return BingeUpNextUiModelsFlow(
            flow = flow,
            assetAdapter = assetAdapter,
        )
    }

    /**
     * Each collect call builds a new collector and collects the upstream flow again, so two
     * collectors each run their own upstream collection.
     */
    class BingeUpNextUiModelsFlow(
        private val flow: Flow<Result<LinkedEpisodesMarker, Throwable>>,
        private val assetAdapter: AssetAdapter,
    ) : Flow<Result<CollectionAssetUiModel, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<CollectionAssetUiModel, Throwable>>) =
            flow.collect(
                BingeUpNextUiModelsCollector(
                    collector = collector,
                    assetAdapter = assetAdapter,
                ),
            )

        private class BingeUpNextUiModelsCollector(
            private val collector: FlowCollector<Result<CollectionAssetUiModel, Throwable>>,
            private val assetAdapter: AssetAdapter,
        ) : FlowCollector<Result<LinkedEpisodesMarker, Throwable>> {
            // The adapter call runs inside emit, so the next upstream value is only handled after
            // this one has been mapped and emitted downstream.
            override suspend fun emit(value: Result<LinkedEpisodesMarker, Throwable>) {
                val output: Result<CollectionAssetUiModel, Throwable> = when (value) {
                    is Result.Success -> {
                        // The rail level is given as null, so the adapter builds the model without
                        // one.
                        Result.Success(
                            value = assetAdapter.provide(
                                item = value.value,
                                railLevel = null,
                            ),
                        )
                    }

                    is Result.Failure -> {
                        // The original error is kept as the cause, so callers can still read it
                        // behind the fixed message.
                        Result.Failure(
                            error = Throwable("Error getting Items", value.error),
                        )
                    }
                }
                collector.emit(output)
            }
        }
    }
}
