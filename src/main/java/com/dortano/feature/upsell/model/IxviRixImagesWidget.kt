package com.dortano.feature.upsell.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON API model for the plan-picker images widget.
 */
@JsonClass(generateAdapter = true)
internal data class IxviRixImagesWidget(
    @Json(name = "images")
    val images: List<IxviRixBackgroundImage>
)
