/*
 * Models the channel entries read from JSON, as a sealed base with two data-class variants, Linear
 * and VOD. Each variant gets its own Moshi-generated adapter, so the caller must choose which
 * subclass to decode. The base declares the fields both variants share, so code can read them
 * without checking the variant.
 */
package com.galratec.core.unique.channels

import model.ChannelType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because the class is sealed, a when over ChannelItem is exhaustive once it covers Linear and
 * VOD.
 */
sealed class ChannelItem {
    abstract val type: ChannelType
    abstract val id: String
    abstract val name: String?
    abstract val logo: ChannelLogo?
    abstract val logoStyle: String
    /**
     * This field has no default in either variant, so Moshi's generated adapter throws when the
     * key is missing.
     */
    abstract val scheduleItems: List<ChannelScheduleItem>
    abstract val serviceKey: String
    /**
     * Both variants default this field and privacyRestrictions to emptyList(), so a missing key
     * decodes as an empty list rather than failing.
     */
    abstract val advisory: List<ChannelsRatingsAdvisory>
    abstract val privacyRestrictions: List<String>

    /**
     * Linear adds epgNumber and contentSegments, and contentSegments also defaults to empty.
     */
    @JsonClass(generateAdapter = true)
    data class Linear(
            @Json(name = "type") override val type: ChannelType,
            @Json(name = "id") override val id: String,
            @Json(name = "name") override val name: String?,
            @Json(name = "logo") override val logo: ChannelLogo?,
            @Json(name = "logoStyle") override val logoStyle: String,
            @Json(name = "rank") val rank: Int?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "scheduleItems") override val scheduleItems: List<ChannelScheduleItem>,
            @Json(name = "serviceKey") override val serviceKey: String,
            @Json(name = "advisory") override val advisory: List<ChannelsRatingsAdvisory> = emptyList(),
            @Json(name = "privacyRestrictions")override val privacyRestrictions: List<String> = emptyList(),
            @Json(name = "classification") val classification: String?,
            @Json(name = "epgNumber") val epgNumber: Int?,
            @Json(name = "contentSegments") val contentSegments: List<String> = emptyList()
    ) : ChannelItem()

    /**
     * VOD has the same fields as Linear except epgNumber and contentSegments.
     */
    @JsonClass(generateAdapter = true)
    data class VOD(
            @Json(name = "type") override val type: ChannelType,
            @Json(name = "id") override val id: String,
            @Json(name = "name") override val name: String?,
            @Json(name = "logo") override val logo: ChannelLogo?,
            @Json(name = "logoStyle") override val logoStyle: String,
            @Json(name = "rank") val rank: Int?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "scheduleItems") override val scheduleItems: List<ChannelScheduleItem>,
            @Json(name = "serviceKey") override val serviceKey: String,
            @Json(name = "advisory") override val advisory: List<ChannelsRatingsAdvisory> = emptyList(),
            @Json(name = "privacyRestrictions") override val privacyRestrictions: List<String> = emptyList(),
            @Json(name = "classification") val classification: String?
    ) : ChannelItem()
}
