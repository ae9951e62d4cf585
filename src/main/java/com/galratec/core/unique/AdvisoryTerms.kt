/*
 * Pairs an optional abbreviation with an optional description, both nullable strings.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvisoryTerms(
    @Json(name = "abbreviation") val abbreviation: String?,
    @Json(name = "description") val description: String?,
)
