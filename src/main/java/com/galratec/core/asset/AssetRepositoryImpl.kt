/*
 * Adapts three Store5 stores into the flows that ContentReader exposes. Each read method streams
 * its store and wraps the stream in a small Flow class. That class's collector converts every
 * StoreReadResponse into a DataResult with a matching DataOrigin. The pipeline then drops
 * consecutive equal results and passes the stream through shared filter extensions. The asset read
 * keeps the DataResult shape, while the schedule and channel reads end in toResult and so return
 * Result; the wrapper classes hold no state beyond the upstream flow or downstream collector they
 * wrap.
 */
package com.galratec.core.asset

import app.asset.AssetSelector
import app.asset.GetNodeInput
import app.asset.GetSeasonInput
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.MenuItem2
import app.catalog2.Season
import app.channel.events.ActionError
import result.Result
import com.dortano.core.repository.extensions.filterFetcherErrorsAfterData
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import content2.ContentReader
import datastore.DataOrigin
import datastore.DataResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

/**
 * The three stores are injected once, and the class keeps no other state.
 */
class AssetRepositoryImpl(
    private val assetStore: Store<AssetSelector, LinkedEpisodesMarker>,
    private val seasonStore: Store<GetSeasonInput, Season>,
    private val nodeStore: Store<GetNodeInput, MenuItem2>,
) : ContentReader {
    /**
     * Unlike the other two reads, this one adds filterFetcherErrorsAfterData and skips toResult,
     * so callers receive DataResult values that still carry their origin.
     */
    override fun readContent(readRequest: StoreReadRequest<AssetSelector>): Flow<DataResult<LinkedEpisodesMarker, ActionError>> =
        assetStore.stream(readRequest).let(::AssetFlow).distinctUntilChanged().filterLoading().filterFetcherErrorsAfterData()

    /**
     * distinctUntilChanged compares the already converted DataResult values, so two equal results
     * in a row reach the later filters only once.
     */
    override fun readSchedule(readRequest: StoreReadRequest<GetNodeInput>): Flow<Result<MenuItem2, ActionError>> =
        nodeStore.stream(readRequest).let(::NodeFlow).distinctUntilChanged().filterLoading().toResult()

    /**
     * Uses the same pipeline as readSchedule, applied to the season store.
     */
    override fun readChannel(readRequest: StoreReadRequest<GetSeasonInput>): Flow<Result<Season, ActionError>> =
        seasonStore.stream(readRequest).let(::SeasonFlow).distinctUntilChanged().filterLoading().toResult()

    /**
     * Each call to collect starts a new collection of the store stream, so nothing is shared
     * between separate collectors.
     */
    class NodeFlow(private val flow: Flow<StoreReadResponse<MenuItem2>>) : Flow<DataResult<MenuItem2, ActionError>> {
        override suspend fun collect(collector: FlowCollector<DataResult<MenuItem2, ActionError>>) {
            // Upstream values are pushed through a fresh NodeFlowCollector, which forwards the
            // converted result for each response to the downstream collector.
            flow.collect(NodeFlowCollector(collector))
        }

        class NodeFlowCollector(
            private val collector: FlowCollector<DataResult<MenuItem2, ActionError>>,
        ) : FlowCollector<StoreReadResponse<MenuItem2>> {
            /**
             * Emits exactly one value downstream for each upstream response, in the same order, so
             * this conversion never drops or reorders anything.
             */
            override suspend fun emit(value: StoreReadResponse<MenuItem2>) {
                // Fetcher is matched with is because it is a class carrying data, while Cache and
                // SourceOfTruth are matched as single objects; with no else branch, a new origin
                // type would stop compilation here.
                val origin = when (value.origin) {
                    // Each origin maps to the DataOrigin of the same name.
                    StoreReadResponseOrigin.Cache -> DataOrigin.Cache
                    is StoreReadResponseOrigin.Fetcher -> DataOrigin.Fetcher
                    StoreReadResponseOrigin.SourceOfTruth -> DataOrigin.SourceOfTruth
                }
                // Every response kind keeps the origin computed above. A text-only error is
                // wrapped in a RuntimeException inside ActionError.ExceptionError, so downstream
                // code handles both error variants as ActionError.
                collector.emit(
                    when (value) {
                        is StoreReadResponse.Data -> DataResult.Data(value.value, origin)
                        is StoreReadResponse.Error.Exception -> DataResult.Error(value.error.uncheckedError(), origin)
                        is StoreReadResponse.Error.Message ->
                            DataResult.Error(ActionError.ExceptionError(RuntimeException(value.message)), origin)

                        is StoreReadResponse.Loading -> DataResult.Loading(origin)
                        is StoreReadResponse.NoNewData -> DataResult.NoNewData(origin)
                    },
                )
            }
        }
    }

    /**
     * Mirrors NodeFlow for seasons; any change to the conversion rules has to be repeated in all
     * three wrapper classes to keep the reads consistent.
     */
    class SeasonFlow(private val flow: Flow<StoreReadResponse<Season>>) : Flow<DataResult<Season, ActionError>> {
        override suspend fun collect(collector: FlowCollector<DataResult<Season, ActionError>>) {
            flow.collect(SeasonFlowCollector(collector))
        }

        class SeasonFlowCollector(
            private val collector: FlowCollector<DataResult<Season, ActionError>>,
        ) : FlowCollector<StoreReadResponse<Season>> {
            override suspend fun emit(value: StoreReadResponse<Season>) {
                val origin = when (value.origin) {
                    StoreReadResponseOrigin.Cache -> DataOrigin.Cache
                    is StoreReadResponseOrigin.Fetcher -> DataOrigin.Fetcher
                    StoreReadResponseOrigin.SourceOfTruth -> DataOrigin.SourceOfTruth
                }
                collector.emit(
                    when (value) {
                        is StoreReadResponse.Data -> DataResult.Data(value.value, origin)
                        is StoreReadResponse.Error.Exception -> DataResult.Error(value.error.uncheckedError(), origin)
                        is StoreReadResponse.Error.Message ->
                            DataResult.Error(ActionError.ExceptionError(RuntimeException(value.message)), origin)

                        is StoreReadResponse.Loading -> DataResult.Loading(origin)
                        is StoreReadResponse.NoNewData -> DataResult.NoNewData(origin)
                    },
                )
            }
        }
    }

    /**
     * Mirrors NodeFlow for the asset store that readContent streams.
     */
    class AssetFlow(private val flow: Flow<StoreReadResponse<LinkedEpisodesMarker>>) : Flow<DataResult<LinkedEpisodesMarker, ActionError>> {
        override suspend fun collect(collector: FlowCollector<DataResult<LinkedEpisodesMarker, ActionError>>) {
            flow.collect(AssetFlowCollector(collector))
        }

        class AssetFlowCollector(
            private val collector: FlowCollector<DataResult<LinkedEpisodesMarker, ActionError>>,
        ) : FlowCollector<StoreReadResponse<LinkedEpisodesMarker>> {
            /**
             * Loading and NoNewData responses are still emitted here; any dropping of responses is
             * left to the extensions applied after this wrapper in readContent.
             */
            override suspend fun emit(value: StoreReadResponse<LinkedEpisodesMarker>) {
                val origin = when (value.origin) {
                    StoreReadResponseOrigin.Cache -> DataOrigin.Cache
                    is StoreReadResponseOrigin.Fetcher -> DataOrigin.Fetcher
                    StoreReadResponseOrigin.SourceOfTruth -> DataOrigin.SourceOfTruth
                }
                collector.emit(
                    when (value) {
                        is StoreReadResponse.Data -> DataResult.Data(value.value, origin)
                        is StoreReadResponse.Error.Exception -> DataResult.Error(value.error.uncheckedError(), origin)
                        is StoreReadResponse.Error.Message ->
                            DataResult.Error(ActionError.ExceptionError(RuntimeException(value.message)), origin)

                        is StoreReadResponse.Loading -> DataResult.Loading(origin)
                        is StoreReadResponse.NoNewData -> DataResult.NoNewData(origin)
                    },
                )
            }
        }
    }
}

// The store's throwable is handed on as the error value without a type check.
@Suppress("UNCHECKED_CAST")
private fun <E : Any> Throwable.uncheckedError(): E = this as E
