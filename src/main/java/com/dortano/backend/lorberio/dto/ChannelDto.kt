/*
 * Describes the two JSON shapes a channel record can take, linear and VOD, as Moshi data classes
 * with generated adapters. Both share identity, logo, rank, navigation, overlay and badging fields
 * and differ in their schedule item type. List fields with defaults become empty lists when their
 * key is absent.
 */
package com.dortano.backend.lorberio.dto

import lorberio.ChannelType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Being sealed, a `when` over Linear and Vod can be exhaustive; nothing here picks the subtype
 * from the `type` field.
 */
sealed interface ChannelDto {

    /**
     * Non-null fields with no default (type, id, logoStyle, scheduleItems, serviceKey) must be
     * present in the JSON or decoding fails.
     */
    @JsonClass(generateAdapter = true)
    data class  Linear(
        @Json(name = "type") val type: ChannelType,
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String?,
        @Json(name = "logo") val logo: ChannelLogoDto?,
        @Json(name = "logoStyle") val logoStyle: String,
        @Json(name = "rank") val rank: Int?,
        @Json(name = "sectionNavigation") val sectionNavigation: String?,
        @Json(name = "scheduleItems") val scheduleItems: List<LinearChannelScheduleItemDto>,
        @Json(name = "serviceKey") val serviceKey: String,
        @Json(name = "overlay") val overlay: ChannelOverlayDto?,
        @Json(name = "badging") val badging: BadgingDto?,
        @Json(name = "advisory") val advisory: List<ChannelsRatingsAdvisoryDto> = emptyList(),
        @Json(name = "privacyRestrictions") val privacyRestrictions: List<String> = emptyList(),
        @Json(name = "classification") val classification: List<String> = emptyList(),
        @Json(name = "epgNumber") val epgNumber: Int?,
        @Json(name = "contentSegments") val contentSegments: List<String> = emptyList(),
    ) : ChannelDto

    /**
     * Carries the same fields as Linear except epgNumber and contentSegments, and holds VOD
     * schedule items instead.
     */
    @JsonClass(generateAdapter = true)
    data class Vod(
        @Json(name = "type") val type: ChannelType,
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String?,
        @Json(name = "logo") val logo: ChannelLogoDto?,
        @Json(name = "logoStyle") val logoStyle: String,
        @Json(name = "rank") val rank: Int?,
        @Json(name = "sectionNavigation") val sectionNavigation: String?,
        @Json(name = "scheduleItems") val scheduleItems: List<VodChannelScheduleItemDto>,
        @Json(name = "serviceKey") val serviceKey: String,
        @Json(name = "advisory") val advisory: List<ChannelsRatingsAdvisoryDto> = emptyList(),
        @Json(name = "privacyRestrictions") val privacyRestrictions: List<String> = emptyList(),
        @Json(name = "classification") val classification: List<String> = emptyList(),
        @Json(name = "overlay") val overlay: ChannelOverlayDto?,
        @Json(name = "badging") val badging: BadgingDto?,
    ) : ChannelDto
}
