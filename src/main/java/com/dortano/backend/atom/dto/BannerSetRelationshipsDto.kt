/*
 * Nests a banner set's related banners as items.data, mirroring the JSON relationships object;
 * neither level is nullable.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerSetRelationshipsDto(
    @Json(name = "items")
    val items: Items,
) {
    @JsonClass(generateAdapter = true)
    public data class Items(
        @Json(name = "data")
        val `data`: List<BannerDto>,
    )
}
