/*
 * Flattens genre and subgenre titles from catalog genre lists and lets a placement tag override
 * both the leading subgenre and the display text.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.GenreList
import app.catalog2.PlacementTag

class GenreMapper {

    /**
     * Prefers a tag flagged primary, otherwise the first tag; null only for an empty list.
     */
    private fun findPrimaryPlacementTag(placementTags: List<PlacementTag>): PlacementTag? =
        placementTags.firstOrNull { it.primary == true } ?: placementTags.getOrNull(0)

    fun toGenres(
        genres: List<GenreList>,
        placementTags: List<PlacementTag>,
    ): Genres {
        // Null genre or subgenre lists are treated as empty, and null titles become empty strings.
        val genreTypes = genres.map { it.genre ?: emptyList() }.flatten().map { it.title ?: "" }.toList()
        val subGenreTypes = genres.map { it.subgenre ?: emptyList() }.flatten().map { it.title ?: "" }.toList()

        val primarySubGenre = findPrimaryPlacementTag(placementTags)?.value

        // A tag whose value is null falls through to the joined-subgenre branch.
        return if (primarySubGenre != null) {
            Genres(
                genres = primarySubGenre,
                genreList = genreTypes,
                subGenreList = subGenreTypes.toMutableList().apply {
                    // The tag value takes the first slot so Genres.primarySubGenre returns it.
                    // ["Drama", "Crime"] with tag "Thriller" becomes ["Thriller", "Crime"].
                    if (isEmpty()) add(primarySubGenre) else set(0, primarySubGenre)
                },
            )
        } else {
            Genres(
                genres = subGenreTypes.joinToString(separator = ", "),
                genreList = genreTypes,
                subGenreList = subGenreTypes,
            )
        }
    }
}
