/*
 * Declares a suspending lookup that turns optional genre data into an optional title.
 */
package app.catalog

import app.asset2.GenreData

interface GenreTitleSource {
    suspend fun findGenreTitle(genreData: List<GenreData>?): String?
}
