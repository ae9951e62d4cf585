/*
 * Holds two required integers, min and max; nothing checks their order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JitterDto(
    @Json(name = "min")
    val min: Int,
    @Json(name = "max")
    val max: Int,
)
