package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * @param isKidsContent if `true` content is intended for children.
 */
@JsonClass(generateAdapter = true)
public data class LinearSlotAttributesDto(
    @Json(name = "advisory") val advisory: AdvisoryDto?,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "classification") val classification: List<String>?,
    @InstantEpochMillis @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "deviceAvailabilities") val deviceAvailabilities: List<DeviceAvailabilitiesDto>?,
    @Json(name = "deviceAvailability") val deviceAvailability: DeviceAvailabilityDto?,
    @Json(name = "formats") val formats: Map<String, FormatDto>?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "promotedItem") val promotedItem: Boolean?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?
)
