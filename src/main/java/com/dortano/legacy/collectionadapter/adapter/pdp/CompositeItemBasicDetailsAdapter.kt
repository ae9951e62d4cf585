/*
 * Resolves basic item details for a linked-episodes asset by dispatching on its concrete catalog
 * type to the adapter for that type, one adapter per type. Callers reach it through the single
 * suspend entry point of ItemBasicDetailsSource.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.selnelix.domain.pdp.entity.ItemBasicDetails

internal class CompositeItemBasicDetailsAdapter(
    private val episodeAdapter: EpisodeAdapter,
    private val programmeAdapter: ProgrammeAdapter,
    private val seriesAdapter: SeriesAdapter,
    private val shortFormAdapter: ShortFormAdapter,
    private val singleLiveEventAdapter: SingleLiveEventAdapter,
    private val linearChannelEventAdapter: LinearChannelEventAdapter
) : ItemBasicDetailsSource {
    /**
     * This when has no else branch, so it compiles only because its six branches cover every
     * subtype of LinkedEpisodesMarker; a new subtype needs its own branch here.
     */
    override suspend fun fetchBasicDetails(asset: LinkedEpisodesMarker): ItemBasicDetails = when (asset) {
        is Episode -> episodeAdapter.toItemBasicDetails(asset)
        is Programme -> programmeAdapter.toItemBasicDetails(asset)
        is Series -> seriesAdapter.toSeries(asset)
        is ShortForm -> shortFormAdapter.map(asset)
        is SingleLiveEvent -> singleLiveEventAdapter.toItemBasicDetails(asset)
        is LinearAsset -> linearChannelEventAdapter.toItemBasicDetails(asset)
    }
}
