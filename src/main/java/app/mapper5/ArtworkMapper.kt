/*
 * Turns a genre list DTO into a GenreList; each string becomes a Genre passed as both arguments,
 * null lists empty.
 */
package app.mapper5

import app.catalog2.Genre
import app.catalog2.GenreList
import dto.GenreListDto

object ArtworkMapper {

    fun map(dto: GenreListDto): GenreList {
        return GenreList(
            genre = dto.genre?.map {  Genre(it, it) } ?: emptyList(),
            subgenre = dto.subgenre?.map {  Genre(it, it) } ?: emptyList()
        )
    }
}
