/*
 * Turns the segment query's stream of results for a node into a stream of tile UI model lists, one
 * list per upstream emission. Two hand-written map stages are chained: TileMapFlow unwraps each
 * Result to its marker list, or null on failure, and TileListFlow then converts the markers to
 * tiles through the adapter.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.assets2.SegmentsQuery
import app.catalog2.ContentMarker
import app.tiles3.TileUiModel
import com.dortano.legacy.collectionadapter.provider.TileUiModelAdapter
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class GetTorviVikTileUiModelUseCaseImpl public constructor(
  private val getTorviVikUseCase: SegmentsQuery,
  private val tileUiModelAdapter: TileUiModelAdapter,
) : GetItemContentSegmentsUseCase {
  /**
   * The query is called once per invoke, and its flow is wrapped inner-first so markers are
   * unwrapped before they are converted.
   */
  public override operator fun invoke(params: GetTorviVikItemsUseCase.Params): Flow<List<TileUiModel>> =
      TileListFlow(TileMapFlow(getTorviVikUseCase(SegmentsQuery.NodeParams(params.nodeId))))

  /** @see kotlinx.coroutines.flow.map */
  private class TileMapFlow(private val upstream: Flow<Result<List<ContentMarker>, Throwable>>) :
      Flow<List<ContentMarker>?> {
    public override suspend fun collect(collector: FlowCollector<List<ContentMarker>?>) {
      upstream.collect(TileMapCollector(collector))
    }

    /** @see kotlinx.coroutines.flow.map */
    private class TileMapCollector(private val collector: FlowCollector<List<ContentMarker>?>) :
        FlowCollector<Result<List<ContentMarker>, Throwable>> {
      public override suspend fun emit(value: Result<List<ContentMarker>, Throwable>) {
        // A Failure's Throwable is discarded: null is emitted instead, and the next stage turns it
        // into an empty list.
        collector.emit(
            when (val segments = value) {
              is Result.Success -> segments.value
              is Result.Failure -> null
            }
        )
      }
    }
  }

  /** @see kotlinx.coroutines.flow.map */
  private inner class TileListFlow(private val upstream: Flow<List<ContentMarker>?>) : Flow<List<TileUiModel>> {
    /**
     * TileListFlow and its collector are inner classes so the conversion can reach the enclosing
     * instance's adapter.
     */
    public override suspend fun collect(collector: FlowCollector<List<TileUiModel>>) {
      upstream.collect(TileListCollector(collector))
    }

    /** @see kotlinx.coroutines.flow.map */
    private inner class TileListCollector(private val collector: FlowCollector<List<TileUiModel>>) :
        FlowCollector<List<ContentMarker>?> {
      public override suspend fun emit(value: List<ContentMarker>?) {
        // Null results from the adapter are dropped, so three markers with one unconvertible give
        // two tiles.
        collector.emit(
            value?.mapNotNull { segment -> tileUiModelAdapter.toTileUiModel(segment) }
                ?: emptyList()
        )
      }
    }
  }
}
