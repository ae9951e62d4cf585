/*
 * Response model that wraps one required Linkable rail inside a data object, matching JSON shaped
 * as {"data":{"rail":...}}.
 */
package com.dortano.backend.sections.dto.responses

import content.Linkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetSectionResponse(
    @Json(name = "data")
    val data: CollectionData,
) {
    @JsonClass(generateAdapter = true)
    internal data class CollectionData(
        @Json(name = "rail")
        val rail: Linkable,
    )
}
