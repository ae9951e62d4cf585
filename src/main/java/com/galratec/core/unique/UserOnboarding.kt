/*
 * Holds onboarding settings read from JSON: maxOptions and group must be present, while
 * loadingTime may be absent or null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserOnboarding(
    @Json(name = "maxOptions") val maxOptions: Int,
    @Json(name = "loadingTime") val loadingTime: Int?,
    @Json(name = "group") val group: Group
)
