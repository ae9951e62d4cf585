/*
 * Holds the genre and subgenre lists, where each list and each entry in it may be null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreList(
    @Json(name = "genre")
    val genre: List<Genre?>?,
    @Json(name = "subgenre")
    val subgenre: List<Genre?>?
)
