/*
 * Holds the single required binge property of the JSON payload.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BingeData(
    @Json(name = "binge") val binge: BingeItems
)
