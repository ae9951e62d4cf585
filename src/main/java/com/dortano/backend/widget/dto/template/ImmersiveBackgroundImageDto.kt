/*
 * Holds two required strings and an optional accessibility string that defaults to null when its
 * JSON key is absent.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ImmersiveBackgroundImageDto(
    @Json(name = "portrait")
    public val portrait: String,
    @Json(name = "landscape")
    public val landscape: String,
    @Json(name = "accessibility")
    public val accessibility: String? = null,
)
