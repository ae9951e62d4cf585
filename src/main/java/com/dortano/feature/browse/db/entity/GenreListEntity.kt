/*
 * Holds an item's genre and subgenre lists, each entry carrying an id, title, code and primary
 * flag, any of which may be absent.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreListEntity(
    @Json(name = "genre")
    val genre: List<GenreEntity>?,
    @Json(name = "subgenre")
    val subgenre: List<GenreEntity>?,
) {

    @JsonClass(generateAdapter = true)
    data class GenreEntity(
        @Json(name = "id")
        val id: String?,
        @Json(name = "title")
        val title: String?,
        @Json(name = "code")
        val code: String?,
        @Json(name = "primary")
        val primary: Boolean?,
    )
}
