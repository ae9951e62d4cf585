package app.content.mapper

import app.catalog.model.GenreList
import app.catalog.model.Image
import app.catalog.model.PlacementTags
import com.dortano.core.common.extensions.isNotNullOrBlank

/**
 * Resolves the tag text for a list of genres.
 *
 * Priority: [PlacementTags.isPrimary] → subgenre title → genre title.
 */
fun resolveTagText(genreList: List<GenreList>, placementTags: List<PlacementTags>): String? {
    // The first primary placement tag wins, but if its tagValue is null the search moves on to the
    // genres and does not try later primary tags.
    placementTags.firstOrNull { it.primary }?.value?.let { return it }

    // Subgenres across all genres are searched before any genre title, so a subgenre in a later
    // entry beats a genre title in an earlier one.
    val subgenre = genreList
        .flatMap { it.subgenre }
        .firstOrNull { it.title.isNotNullOrBlank() }?.title
    // Blank titles were skipped above, so a non-null result here is never blank.
    if (subgenre != null) return subgenre

    return genreList
        .flatMap { it.genre }
        .firstOrNull { it.title.isNotNullOrBlank() }?.title
}

/**
 * Resolves the tag text for an image.
 *
 * Priority: [PlacementTags.isPrimary] → image render hint.
 */
fun resolveImageTagText(image: Image?, placementTags: List<PlacementTags>): String? {
    placementTags.firstOrNull { it.primary }?.value?.let { return it }
    // Falls back to the image's render hint; a null image gives null.
    return image?.renderHint?.contextMenuCtaSet
}
