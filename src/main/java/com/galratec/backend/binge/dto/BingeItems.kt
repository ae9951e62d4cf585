/*
 * Pairs a list of binge assets with a render hint and ctas; all three are non-null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BingeItems(
    @Json(name = "items") val items: List<BingeAssetDto>,
    @Json(name = "renderHint") val renderHintDto: RenderHintDto,
    @Json(name = "ctas") val ctas: CtasDto,
)
