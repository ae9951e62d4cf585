/*
 * Carries the content id of a title's HD format, if any.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoFormatsHD(
    @Json(name = "contentId")
    val contentId: String?
)
