/*
 * Picks a tile's category label, preferring placement tags over genre titles.
 */
package app.catalog.tile

import app.catalog2.GenreList
import app.catalog2.PlacementTag

fun List<GenreList>.findPlacementTagText(placementTags: List<PlacementTag>?): String? {
    val tagText =
        placementTags?.firstOrNull { it.primary == true }?.value

    // The first primary tag's value wins; otherwise the first non-blank subgenre title across all
    // lists, then the first non-blank genre title.
    return tagText ?: this
        .flatMap { it.subgenre.orEmpty() }
        .firstOrNull { it.title.isNullOrBlank().not() }
        ?.title ?: this
        .flatMap { it.genre.orEmpty() }
        .firstOrNull { it.title.isNullOrBlank().not() }
        ?.title
}
