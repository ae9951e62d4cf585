/*
 * Carries two optional image URLs, read from the JSON keys portrait and landscape, each null when
 * its key is absent.
 */
package com.dortano.feature.mystuff.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyStuffEmptyWidget(
    @Json(name = "portrait")
    val imageUrlPortrait: String? = null,
    @Json(name = "landscape")
    val imageUrlLandscape: String? = null,
)
