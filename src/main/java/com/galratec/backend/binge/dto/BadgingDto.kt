/*
 * Wraps the required upsell badging object found under key "upsellBadging".
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingDto(@Json(name = "upsellBadging") val upsellBadging: UpsellBadgingDto)
