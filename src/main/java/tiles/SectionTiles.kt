package tiles

import app.catalog2.BannerSet
import app.catalog2.Collection2
import app.catalog2.ContentMarker
import app.catalog2.GroupLink
import app.catalog2.Rail
import app.catalog2.Section

/**
 * A section's tiles (in no file: written from its caller, the PDP's collection tiles): a rail's or
 * an asset list's items, a collection's rails' tiles in order; a banner set holds banners, not
 * tiles.
 */
fun Section.toTiles(): List<ContentMarker> = when (this) {
    is Rail -> items.orEmpty()
    is Collection2 -> rails.orEmpty().flatMap { it.toTiles() }
    is GroupLink -> items.orEmpty()
    is BannerSet -> emptyList()
}
