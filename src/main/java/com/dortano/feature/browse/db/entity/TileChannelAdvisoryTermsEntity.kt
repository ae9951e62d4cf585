/*
 * Holds an optional abbreviation and description, and @JsonClass makes Moshi use
 * TileChannelAdvisoryTermsEntityJsonAdapter for it.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TileChannelAdvisoryTermsEntity(
    @Json(name = "abbreviation")
    public val abbreviation: String?,
    @Json(name = "description")
    public val description: String?
)
