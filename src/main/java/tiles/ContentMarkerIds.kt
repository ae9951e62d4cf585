package tiles

import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.GroupLink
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
 * A tile's id and title, which every kind of marker carries. In no file: written from its callers
 * (the search actions menu, the navigators that open a tile); it follows `app.tiles2`'s
 * `ContentMarker.id` and `ContentMarker.title` (out of the build: its channel tile class is in no
 * file), without the channel tile branch.
 */
fun ContentMarker.tileIdOf(): String = when (this) {
    is CmsImageMaster -> id
    is Episode -> id
    is GroupLink -> id
    is LinearAsset -> id
    is LinearSlot -> id
    is Link -> id
    is LiveEpg -> id
    is MenuLink -> id
    is Programme -> id
    is Rail -> id
    is Season -> id
    is Series -> id
    is ShortForm -> id
    is SingleLiveEvent -> id
}

fun ContentMarker.titleOf(): String? = when (this) {
    is CmsImageMaster -> title
    is Episode -> title
    is GroupLink -> title
    is LinearAsset -> title
    is LinearSlot -> title
    is Link -> title
    is LiveEpg -> title
    is MenuLink -> title
    is Programme -> title
    is Rail -> title
    is Season -> title
    is ShortForm -> title
    is Series -> title
    is SingleLiveEvent -> title
}
