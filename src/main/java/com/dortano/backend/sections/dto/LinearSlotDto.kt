/*
 * Holds one linear schedule slot as read from JSON, with its channel, title, images, formats,
 * advisory, badging and stream position. It implements Content by overriding eight of its
 * properties. id, type and images are non-null, so images may be an empty list but never null.
 */
package com.dortano.backend.sections.dto

import content.Content
import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike LinearChannelDto, this class overrides channel, images and title but not contentSegments.
 */
@JsonClass(generateAdapter = true)
data class LinearSlotDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "channel") override val channel: ChannelDto?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "images") override val images: List<ImageDto>,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "title") override val title: String?,
    @Json(name = "advisory") val advisory: AdvisoryDto?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "badging") val badging: BadgingDto?
) : Content
