package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents one backend widget with a **sectioned template**
 */
@JsonClass(generateAdapter = true)
class DorriLorDto(
    @Json(name = "analytics")
    val pageLoadAnalytics: PageLoadAnalyticsDto?,
    @Json(name = "sectionTop")
    val sectionTop: SectionDto?,
    @Json(name = "sectionMiddle")
    val sectionMiddle: SectionDto?,
    @Json(name = "sectionBottom")
    val sectionBottom: SectionDto?,
    @Json(name = "backgroundImages")
    val backgroundImages: BackgroundImageDto?,
    @Json(name = "backgroundVideos")
    val backgroundVideos: List<BackgroundVideosDto>?
)
