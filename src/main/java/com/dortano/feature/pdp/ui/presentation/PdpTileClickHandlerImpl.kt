/*
 * Decides where a tile click leads. A when over the tile's type picks a PDP, player or playlist
 * destination; live events choose between player and PDP from linkage and availability at the
 * injected clock's time. Every result then goes through toPaywallIfNeeded, which runs the segment
 * check for each tile and may swap a player destination for a paywall. Tiles that no branch
 * matches yield null, and the null passes through unchanged.
 */
package com.dortano.feature.pdp.ui.presentation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase

import java.time.Clock

import app.catalog2.ContentMarker
import app.catalog2.ContentType2
import app.catalog2.Episode
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import tiles.contentSegmentsOf
import app.channel.events.AssetId
import app.channel.events.NodeIdRequest
import asset.isAvailable
import asset.isLinked

@Instrumented
internal class PdpTileClickHandlerImpl(
    private val clock: Clock,
    private val checkContentSegments: CheckContentSegmentsUseCase
) : PdpTileClickHandler {
    override suspend fun handleTileClick(tile: ContentMarker): PdpDestination? {
        // Branches are tried in order and the first match wins.
        val destination = when {
            tile is Programme -> {
                PdpDestination.Pdp(AssetId.ContentAssetId(tile.providerVariantId))
            }

            // Series open a PDP keyed by the series id as a ChannelAssetId, unlike programmes.
            tile is Series -> {
                PdpDestination.Pdp(AssetId.ChannelAssetId(tile.providerSeriesId))
            }

            tile is Episode -> {
                PdpDestination.Player(AssetId.ContentAssetId(tile.providerVariantId))
            }


            tile is ShortForm -> {
                PdpDestination.Player(AssetId.ContentAssetId(tile.providerVariantId))
            }

            // Rails with a null or disabled render hint fall through to null.
            tile is Rail && tile.renderHint?.enabled == true -> {
                PdpDestination.Playlist(tile.id)
            }

            tile is SingleLiveEvent -> {
                destinationForTile(tile)
            }

            else -> null
        }

        return destination.toPaywallIfNeeded(tile)
    }

    /**
     * A null segment list is checked as an empty list.
     */
    private suspend fun checkSegments(segments: List<String>?) =
        checkContentSegments(segments ?: emptyList())

    /**
     * Plays only when the event is both linked and available now; otherwise it opens its PDP.
     */
    private fun destinationForTile(tile: SingleLiveEvent) = if (tile.isLinked() && tile.isAvailable(clock)) {
        PdpDestination.Player(NodeIdRequest(tile.id))
    } else {
        PdpDestination.Pdp(NodeIdRequest(tile.id))
    }

    // Player destinations whose content segments fail the check go to the paywall,
    // except non-clip short-form tiles.
    private suspend fun PdpDestination?.toPaywallIfNeeded(
        tile: ContentMarker
    ): PdpDestination? {
        val player = this is PdpDestination.Player
        val isNonClipShortForm = tile is ShortForm && tile.type != ContentType2.ShortformClip
        val hasSegments = checkSegments(tile.contentSegmentsOf())
        return if(
            player &&
            !isNonClipShortForm &&
            !hasSegments
        ) {
            // The cast holds because player is true here; for example, an Episode that fails the
            // check becomes Paywall(its assetId, its content segments, null account segments).
            PdpDestination.Paywall((this as PdpDestination.Player).assetId, tile.contentSegmentsOf(), null)
        } else {
            this
        }
    }
}
