/*
 * Implements AssetAdapter by picking the tile adapter that matches the concrete type of a
 * LinkedEpisodesMarker and delegating to it, so each content kind has its own mapping into a
 * CollectionAssetUiModel. The six adapters come through the constructor, and the class keeps no
 * other state. Only the item and its enclosing section are passed on.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Section
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.adapter.tile.CollectionShortFormAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.EpisodeTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.LinearAssetTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.ProgrammeTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.SeriesTileAdapter
import com.dortano.legacy.collectionadapter.adapter.tile.SingleLiveEventTileAdapter
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
class TileAssetProvider(
    private val episodeAdapter: EpisodeTileAdapter,
    private val programmeAdapter: ProgrammeTileAdapter,
    private val seriesAdapter: SeriesTileAdapter,
    private val shortFormAdapter: CollectionShortFormAdapter,
    private val singleLiveEventAdapter: SingleLiveEventTileAdapter,
    private val linearAssetAdapter: LinearAssetTileAdapter,
) : AssetAdapter {

    /**
     * The when has no else branch, so it compiles only while these six cases cover every
     * LinkedEpisodesMarker. The item and railLevel reach the chosen adapter, and no index is
     * passed.
     */
    override suspend fun provide(
        item: LinkedEpisodesMarker,
        railLevel: Section?,
    ): CollectionAssetUiModel =
        when (item) {
            is Episode -> episodeAdapter.map(item, railLevel)
            is Programme -> programmeAdapter.map(item, railLevel)
            is Series -> seriesAdapter.map(item, railLevel)
            is ShortForm -> shortFormAdapter.map(item, railLevel)
            is SingleLiveEvent -> singleLiveEventAdapter.map(item, railLevel)
            is LinearAsset -> linearAssetAdapter.map(item, railLevel)
        }


}
