/*
 * Nests the payload one level down: the outer object carries only "data", whose object holds a
 * string-to-string labels map, a MenuDto and an AppLogosDto, all declared non-null.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Bootstrap response holding labels, menu and logos under "data".
 */
@JsonClass(generateAdapter = true)
data class BootstrapDto(
    @Json(name = "data") val data: Data
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "labels") val labels: Map<String, String>,
        @Json(name = "menu") val menu: MenuDto,
        @Json(name = "logos") val logos: AppLogosDto,
    )
}
