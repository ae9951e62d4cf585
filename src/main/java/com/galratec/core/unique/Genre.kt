/*
 * Holds a genre's optional id and title, read from the JSON keys id and title.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Genre(

    @Json(name = "id")
    val id: String?,

    @Json(name = "title")
    val title: String?
)
