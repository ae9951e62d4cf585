/*
 * Holds one tile as decoded from JSON, with each property bound to its wire name. The id,
 * refreshPolicy, tileInfo and tileOverlay properties are required, and the other three may be
 * null.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.browse.dto.tileoverlay.TileOverlayDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.TileInfo

@JsonClass(generateAdapter = true)
data class TileDto(
    @Json(name = "tileId")
    val id: String,
    @Json(name = "refreshPolicy")
    val refreshPolicy: RefreshPolicyDto,
    @Json(name = "actions")
    val actions: ActionsDto?,
    @Json(name = "tileInfo")
    val tileInfo: TileInfo,
    @Json(name = "renderHint")
    val renderHint: RenderHintDto?,
    @Json(name = "tileOverlay")
    val tileOverlay: TileOverlayDto,
    @Json(name = "tileType")
    val tileType: String?,
)
