/*
 * Holds a single non-nullable enabled flag for the upsell badge.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingUpsellBadging(
    @Json(name = "enabled")
    val enabled: Boolean
)
