package com.dortano.feature.upsell.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON API model for the plan-picker background images.
 */
@JsonClass(generateAdapter = true)
public data class IxviRixBackgroundImage(
    @Json(name = "phone")
    val phone: String? = null,

    @Json(name = "tabletPortrait")
    val tabletPortrait: String? = null,

    @Json(name = "tabletLandscape")
    val tabletLandscape: String? = null,
)
