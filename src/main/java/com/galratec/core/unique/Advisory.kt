/*
 * Carries one advisory entry whose fields are all nullable, so any of them, including the list of
 * AdvisoryTerms, may be absent from the JSON.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Advisory(
    @Json(name = "id") val id: String?,
    @Json(name = "terms") val terms: List<AdvisoryTerms>?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "group") val group: Int?,
)
