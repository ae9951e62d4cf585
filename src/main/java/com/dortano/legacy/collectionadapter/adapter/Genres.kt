/*
 * Genre display data; primarySubGenre is the first subgenre, or null when there are none.
 */
package com.dortano.legacy.collectionadapter.adapter

data class Genres(
    val genres: String,
    val genreList: List<String>,
    val subGenreList: List<String>,
) {
    val primarySubGenre: String?
        get() = subGenreList.firstOrNull()
}
