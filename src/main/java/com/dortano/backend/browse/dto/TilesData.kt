/*
 * Wraps the list of tiles under the tiles key, and the list itself is required.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TilesData(
    @Json(name = "tiles")
    val tiles: List<TileDto>,
)
