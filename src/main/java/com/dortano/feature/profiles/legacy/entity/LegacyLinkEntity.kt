/*
 * Describes a link with a required href and type. Through the constructor defaults, an absent
 * pinProtected becomes false and absent override fields become null.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyLinkEntity(
    @Json(name = "href")
    val href: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "pinProtected")
    val pinProtected: Boolean = false,
    @Json(name = "overrideContentType")
    val overrideContentType: String? = null,
    @Json(name = "overrideAcceptType")
    val overrideAcceptType: String? = null
)
