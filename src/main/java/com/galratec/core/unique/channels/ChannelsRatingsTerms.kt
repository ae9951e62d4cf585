/*
 * Holds a rating term's required description and optional abbreviation, read and written by
 * ChannelsRatingsTermsJsonAdapter.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelsRatingsTerms(
    @Json(name = "description") val description: String,
    @Json(name = "abbreviation") val abbreviation: String?,
)
