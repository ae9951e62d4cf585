/*
 * Models the relationships object, in which items wraps a data list of RailDto; both levels are
 * required and non-null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveTileRelationshipsDto(
    @Json(name = "items") val items: Items
) {

    @JsonClass(generateAdapter = true)
    data class Items(
        @Json(name = "data") val data: List<RailDto>
    )
}
