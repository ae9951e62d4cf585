/*
 * Holds one country entry: name, code, dialling code and flag URL, all required strings under JSON
 * keys of the same names.
 */
package com.dortano.backend.auth.countrycodes.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CountryCodeDto(
    @param:Json(name = "name") val name: String,
    @param:Json(name = "code") val code: String,
    @param:Json(name = "diallingCode") val diallingCode: String,
    @param:Json(name = "flagUrl") val flagUrl: String,
)
