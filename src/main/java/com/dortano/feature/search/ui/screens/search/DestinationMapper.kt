/*
 * Turns a CTA type from a collections context menu, plus the tile it was picked on and an optional
 * rail id, into the search screen's SearchDestination. createDestination picks a destination by
 * CTA type. SubGroup and Playlist go through private helpers, which log an error and return null
 * when no id can be found. Remove, MyStuff and Unknown give no destination, so callers must treat
 * null as "nothing to navigate to".
 */
package com.dortano.feature.search.ui.screens.search

import app.catalog.model.Branding
import app.catalog.model.Collection
import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import collections.cta.CollectionsCtaSetUiModel
import logging.Log
import app.report.ErrorReport

@Instrumented
internal class DestinationMapper : SearchDestinationFactory {

    override fun createDestination(
        type: CollectionsCtaSetUiModel.Type,
        tile: Content,
        railId: String?
    ): SearchDestination? {
        // This when has no else branch, so it only compiles because every Type case is listed, and
        // a new Type case breaks the build until it is mapped here.
        return when (type) {
            CollectionsCtaSetUiModel.Type.LorbeRio -> SearchDestination.ChannelsGuideDestination
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel -> SearchDestination.ChannelsDestination(type.serviceKey)
            is CollectionsCtaSetUiModel.Type.SubGroup -> subGroupDestination(type.id)
            is CollectionsCtaSetUiModel.Type.Collection -> SearchDestination.CollectionDetailDestination(
                type.id ?: tile.atomId.value.orEmpty(),
            )

            // MoreInfo is the only branch that passes railId on. The Premium branch below sets
            // serviceKey only when the tile is a Branding, and leaves it null otherwise.
            CollectionsCtaSetUiModel.Type.MoreInfo -> SearchDestination.PdpDestination(tile, railId)
            is CollectionsCtaSetUiModel.Type.Play -> SearchDestination.PlayerDestination(tile)
            is CollectionsCtaSetUiModel.Type.Playlist -> playlistDestination(type, tile)
            is CollectionsCtaSetUiModel.Type.Premium -> SearchDestination.PaywallDestination(
                tile = tile,
                requiredContentSegments = type.requiredContentSegments,
                requiredAccountSegments = type.requiredAccountSegments,
                serviceKey = (tile as? Branding)?.serviceKey
            )
            is CollectionsCtaSetUiModel.Type.Trailer -> SearchDestination.TrailerDestination(tile)
            is CollectionsCtaSetUiModel.Type.Remove -> null
            is CollectionsCtaSetUiModel.Type.MyStuff -> null
            CollectionsCtaSetUiModel.Type.Unknown -> null
        }
    }

    /**
     * The id is nullable so that a SubGroup CTA with no id is logged and dropped, rather than
     * building a GroupDetailDestination with no page.
     */
    private fun subGroupDestination(groupId: String?): SearchDestination? {
        if (groupId == null) {
            Log.error(ErrorReport(), tag = "Browse") { "SubGroup without groupId" }
            return null
        }
        return SearchDestination.GroupDetailDestination(groupId)
    }

    private fun playlistDestination(
        type: CollectionsCtaSetUiModel.Type.Playlist,
        tile: Content
    ): SearchDestination? {
        // Falls back to the id carried by the tile itself when the CTA has none
        val id = type.id ?: (tile as? Collection)?.atomId?.value
        // This happens when the CTA has no id and the tile is not a Collection, and the log
        // records the tile id.
        if (id == null) {
            Log.error(ErrorReport(), tag = "Search") { "Playlist(tileId=${tile.id.value}) without id" }
            return null
        }
        return SearchDestination.PlaylistDestination(id)
    }
}
