/*
 * Holds ten nullable Long values, read from JSON keys written as upper-case abbreviations. Each
 * key maps to a lower-case property with the same letters. FormatDto holds it as markers.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormatsHDMarkersDto(
    @Json(name = "EOI") val eoi: Long?,
    @Json(name = "EOR") val eor: Long?,
    @Json(name = "HSI") val hsi: Long?,
    @Json(name = "HSR") val hsr: Long?,
    @Json(name = "SOCR") val socr: Long?,
    @Json(name = "SOI") val soi: Long?,
    @Json(name = "SOR") val sor: Long?,
    @Json(name = "SPI") val spi: Long?,
    @Json(name = "SPR") val spr: Long?,
    @Json(name = "VOEC") val voec: Long?
)
