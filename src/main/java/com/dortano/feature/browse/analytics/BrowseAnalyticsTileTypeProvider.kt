/*
 * Maps a browse tile to the tile-type string reported to analytics. With the editorial-tiles flag
 * on, a tileType from the tile's tracking metadata takes priority. When that value is null, or the
 * flag is off, the type comes from the tile's concrete Content subtype instead.
 */
package com.dortano.feature.browse.analytics

import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueLink
import app.catalog.model.CatalogueSource
import app.catalog.model.ChannelKind
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import app.features.FeatureFlag2
import app.features.FeatureFlags

class BrowseAnalyticsTileTypeProvider(
    private val featureFlags: FeatureFlags,
) {
    /**
     * Uses the tracking metadata
     * With feature flag (ON): uses tracking.trackingContentType, null → fallback
     * With feature flag (OFF): uses fallback directly
     */
    fun getTrackingContentType(tile: Content): String =
        if (featureFlags.isEnabled(FeatureFlag2.BrameVanWithEditorialTiles)) {
            // A null tileType here falls through to the elvis below, so the result is never null
            // even with the flag on.
            tile.trackingMetadata.tileType
        } else {
            null
        }
            ?: resolveContentType(tile)

    /** Returns the analytics tile-type identifier for [contentType]. */
    private fun resolveContentType(contentType: Content): String = when (contentType) {
        is LinearChannel -> "linear"
        is VodChannel -> "vod-channel"
        is SingleLiveEvent -> contentType.formats?.selectFormat()?.eventStage?.let {
            // Only the Replay stage maps to "fer"; any other stage, or a missing format or stage,
            // reports "sle".
            when (it) {
                BroadcastStatus.Replay -> "fer"
                else -> "sle"
            }
        } ?: "sle"

        is Collection2 -> {
            val renderHint = contentType.metadata.renderHint

            // Branch order matters: an autoplay render hint outranks the Hub catalogue type, so an
            // autoplaying hub collection reports "playlist".
            when {
                renderHint?.autoplay == true -> "playlist"
                contentType.catalogueType == CatalogueSource.Hub -> "hub"
                else -> "collection"
            }
        }

        is ShortForm -> "sfv"
        is CatalogueLink -> "hub"
        is Episode -> "episode"
        is Programme -> "movie"
        is Series -> "series"
        is Epg -> when (contentType.channelType) {
            // Any channel kind other than Vod reports as "linearEpgAsset".
            ChannelKind.Vod -> "vodEpgAsset"
            else -> "linearEpgAsset"
        }
    }
}
