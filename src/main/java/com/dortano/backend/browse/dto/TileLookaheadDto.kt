/*
 * Holds the minimal tile payload, a tile id plus lookahead info, and both are required when
 * decoding.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TileLookaheadDto(
    @Json(name = "tileId")
    val id: String,
    @Json(name = "tileInfo")
    val tileInfo: TileLookaheadInfoDto,
)
