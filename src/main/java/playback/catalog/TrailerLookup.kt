/*
 * Finds a trailer by id among the short-form trailers attached to a catalog item. It converts the
 * match into a playback asset with no campaign and no rail privacy restrictions.
 */
package playback.catalog

import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.playback.AssetType

/**
 * Takes the first ShortForm whose id matches; later duplicates are ignored, and no match gives
 * null.
 */
private fun List<ShortForm>.findTrailerIn(
    trailerId: String
): AssetType? = find { it.id == trailerId }
    ?.toClipOrPreview(campaign = null, railPrivacyRestrictions = emptyList())

/**
 * The when has no else branch, so it must cover every subtype. Items that cannot carry trailers
 * return null directly.
 */
fun LinkedEpisodesMarker?.findTrailer(trailerId: String): AssetType? =
    when (this) {
        is Episode -> trailers?.findTrailerIn(trailerId)
        is Programme -> trailers?.findTrailerIn(trailerId)
        is Series -> trailers?.findTrailerIn(trailerId)
        is SingleLiveEvent -> trailers?.findTrailerIn(trailerId)
        is LinearAsset -> null
        is ShortForm -> null
        null -> null
    }
