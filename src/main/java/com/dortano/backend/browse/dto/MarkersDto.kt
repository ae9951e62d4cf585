/*
 * Holds ten optional Long values decoded from short upper-case JSON keys, each mapped by @Json to
 * a longer property name; a key absent from the JSON leaves its property null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkersDto(
    @Json(name = "EOI") val endOfIntro: Long?,
    @Json(name = "EOR") val endOfRecap: Long?,
    @Json(name = "HSI") val hideSkipIntro: Long?,
    @Json(name = "HSR") val hideSkipRecap: Long?,
    @Json(name = "SOCR") val startOfCredits: Long?,
    @Json(name = "SOI") val startOfIntro: Long?,
    @Json(name = "SOR") val startOfRecap: Long?,
    @Json(name = "SPI") val seekPointIntro: Long?,
    @Json(name = "SPR") val seekPointRecap: Long?,
    @Json(name = "VOEC") val voiceOverEndCredits: Long?,
)
