package com.dortano.feature.search.ui.screens.search

import app.catalog.model.Branding
import app.catalog.model.Collection
import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import collections.cta.CollectionsCtaSetUiModel as SubGroup
import logging.Log
import app.report.ErrorReport

@Instrumented
internal class DestinationMapper : SearchDestinationFactory {

    override fun createDestination(
        type: SubGroup.Type,
        tile: Content,
        railId: String?
    ): SearchDestination? {
        // Remove, MyStuff and Unknown give null, so the caller gets no destination for them rather
        // than a fallback.
        return when (type) {
            SubGroup.Type.LorbeRio -> SearchDestination.ChannelsGuideDestination
            is SubGroup.Type.OpenLorbeRioAndPlayChannel -> SearchDestination.ChannelsDestination(type.serviceKey)
            is SubGroup.Type.SubGroup -> subGroupDestination(type.id)
            is SubGroup.Type.Collection -> SearchDestination.CollectionDetailDestination(
                type.id ?: tile.atomId.value.orEmpty(),
            )

            SubGroup.Type.MoreInfo -> SearchDestination.PdpDestination(tile, railId)
            is SubGroup.Type.Play -> SearchDestination.PlayerDestination(tile)
            is SubGroup.Type.Playlist -> playlistDestination(type, tile)
            is SubGroup.Type.Premium -> SearchDestination.PaywallDestination(
                tile = tile,
                requiredContentSegments = type.requiredContentSegments,
                requiredAccountSegments = type.requiredAccountSegments,
                serviceKey = (tile as? Branding)?.serviceKey
            )
            is SubGroup.Type.Trailer -> SearchDestination.TrailerDestination(tile)
            is SubGroup.Type.Remove -> null
            is SubGroup.Type.MyStuff -> null
            SubGroup.Type.Unknown -> null
        }
    }

    private fun subGroupDestination(groupId: String?): SearchDestination? {
        // A missing group id is reported under the "Browse" tag and returns null instead of
        // failing.
        if (groupId == null) {
            Log.error(ErrorReport(), tag = "Browse") { "SubGroup without groupId" }
            return null
        }
        return SearchDestination.GroupDetailDestination(groupId)
    }

    private fun playlistDestination(
        type: SubGroup.Type.Playlist,
        tile: Content
    ): SearchDestination? {
        // Falls back to the id carried by the tile itself when the CTA has none
        val id = type.id ?: (tile as? Collection)?.atomId?.value
        // Neither the CTA nor a CollectionTile gave an id, so the miss is logged with the tile
        // slug and no destination is made.
        if (id == null) {
            Log.error(ErrorReport(), tag = "Search") { "Playlist(tileId=${tile.id.value}) without id" }
            return null
        }
        return SearchDestination.PlaylistDestination(id)
    }
}
