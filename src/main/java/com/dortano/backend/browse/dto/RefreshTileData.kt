/*
 * Wraps the tile list, stored in tile but keyed "tiles" in JSON.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTileData(
    @Json(name = "tiles")
    val tile: List<TileDto>,
)
