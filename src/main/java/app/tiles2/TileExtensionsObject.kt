package app.tiles2

import app.catalog2.AssetListResponse
import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Link
import app.catalog2.LiveEpg
import app.catalog2.MenuLink
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Season
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * The tile accessors under the object name the legacy collection adapters call (in no file; the
 * extensions of TileExtensions.kt, out, name another generation's channel tile). Only the members
 * called are here.
 */
object TileExtensions {
    /** A marker's title, as TileExtensions.kt's `ContentMarker.title` reads it. */
    fun titleOf(marker: ContentMarker): String? = when (marker) {
        is Rail -> marker.title
        is SingleLiveEvent -> marker.title
        is LinearSlot -> marker.title
        is LinearAsset -> marker.title
        is Episode -> marker.title
        is Link -> marker.title
        is Series -> marker.title
        is Season -> marker.title
        is ShortForm -> marker.title
        is Programme -> marker.title
        is AssetListResponse -> marker.title
        is LiveEpg -> marker.title
        is MenuLink -> marker.title
        is CmsImageMaster -> marker.title
    }
}
