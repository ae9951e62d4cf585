/*
 * Pairs an enabled flag with its placeholders; neither property is nullable.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameSponsorship(

    @Json(name = "enabled")
    val enabled: Boolean,

    @Json(name = "placeholders")
    val placeholders: GameSponsorshipPlaceholders
)
