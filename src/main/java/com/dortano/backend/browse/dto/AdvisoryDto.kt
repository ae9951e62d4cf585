/*
 * Models an advisory as nullable fields that Moshi reads from JSON: id, a list of Terms,
 * pictogram, and the integers rank and group.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvisoryDto(

    @Json(name = "id")
    val id: String?,

    @Json(name = "terms")
    val terms: List<Terms>?,

    @Json(name = "pictogram")
    val pictogram: String?,

    @Json(name = "rank")
    val rank: Int?,

    @Json(name = "group")
    val group: Int?
) {
    /**
     * Each Terms entry pairs an abbreviation with its description, and either may be null.
     */
    @JsonClass(generateAdapter = true)
    data class Terms(

        @Json(name = "abbreviation")
        val abbreviation: String?,

        @Json(name = "description")
        val description: String?
    )
}
