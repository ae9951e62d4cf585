/*
 * Maps a catalog ContentMarker to the content-type string reported in search analytics. On each
 * call, a feature flag chooses between a local mapping and toTileType.
 */
package com.dortano.feature.search.analytics

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.catalog2.AssetListResponse
import app.catalog2.ChannelTile
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import tiles.toTileType

class ContentTypeResolver(
    private val featureFlags: FeatureFlags
) {
    private fun typeLabel(contentType: ContentMarker): String {
        return when (contentType) {
            is ChannelTile -> "linear"
            is SingleLiveEvent -> "sle"
            is ShortForm -> "sfv"
            is AssetListResponse -> {
                // These checks run in order, so collectionType wins over displayTemplate. For
                // example, a HUB collection with a LIVE_IMAGE_TILE template reports "hub". Only
                // collections that match none of the three checks fall back to "collection".
                when {
                    contentType.collectionType == "HUB" -> "hub"
                    contentType.collectionType == "INTERACTIVE_SCHEDULE" -> "welraRo"
                    contentType.displayTemplate == "LIVE_IMAGE_TILE" -> "liveImage"
                    else -> "collection"
                }
            }
            is Episode -> "episode"
            is Programme -> "movie"
            is Series -> "series"
            else -> "unknown"
        }
    }

    /**
     * With BrameVanWithEditorialTiles on, the label comes from toTileType instead of the
     * local mapping, so the two paths can report different strings.
     */
    fun analyticsName(tile: ContentMarker): String {
        // The flag is read on every call rather than stored at construction, so each call follows
        // the flag's current value.
        return if (featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)) {
            tile.toTileType()
        } else {
            typeLabel(tile)
        }
    }
}
