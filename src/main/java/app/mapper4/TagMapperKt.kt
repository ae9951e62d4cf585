/*
 * Converts genre lists from DTOs to entities and from entities to domain models.
 */
package app.mapper4

import browse.db.entity.*
import browse.dto.*
import app.catalog.model.*
import app.catalog.model.Genre

/**
 * Null genre or subgenre lists become empty, and a null primary flag becomes false; Genre takes
 * id, title, code and primary by position.
 */
fun GenreListEntity.toTagModel() = GenreList(
    genre = genre?.map { Genre(it.id, it.title, it.code, it.primary ?: false) } ?: emptyList(),
    subgenre = subgenre?.map { Genre(it.id, it.title, it.code, it.primary ?: false) } ?: emptyList()
)

fun GenreListDto.toTagDto(): GenreListEntity {
    // Nulls are kept as they are here; defaults are applied only in toTagModel.
    return GenreListEntity(genre = this.genre?.map { GenreEntity(code = it.code, id = it.id, title = it.title, primary = it.primary) },
                           subgenre = this.subgenre?.map { GenreEntity(code = it.code, id = it.id, title = it.title, primary = it.primary) })
}
