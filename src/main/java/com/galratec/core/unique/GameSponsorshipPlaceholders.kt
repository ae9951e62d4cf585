/*
 * Holds the platform and asset id strings of a placeholder; both are non-nullable.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameSponsorshipPlaceholders(

    @Json(name = "platform")
    val platform: String,

    @Json(name = "assetId")
    val assetId: String
)
