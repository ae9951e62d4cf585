/*
 * Advisory term with a nullable abbreviation and description, mapped to JSON keys of the same
 * names.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TileAdvisoryTermsEntity(
    @Json(name = "abbreviation") val abbreviation: String?,
    @Json(name = "description") val description: String?
)
