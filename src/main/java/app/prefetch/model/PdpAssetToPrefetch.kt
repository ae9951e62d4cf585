/*
 * Identifies an asset to prefetch, optionally narrowed to one season.
 */
package app.prefetch.model

import app.channel.events.AssetId

data class PdpAssetToPrefetch(
    val assetId: AssetId,
    val seasonNumber: Int?
)
