/*
 * Describes one live programme-guide item as a Moshi data class that implements Content, with each
 * JSON key equal to its property name. Only id and type are non-null and have no default, so a
 * payload lacking either fails to decode, while every other absent key becomes null.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import content.Content
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class LiveEpgDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "programmeTitle") val programmeTitle: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "uri") val uri: String?,
    @Json(name = "image") val image: ImageDto?,
    @Json(name = "linkId") val linkId: String?,
    @Json(name = "channelLogo") val channelLogo: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "elapsedSeconds") val elapsedSeconds: Long?,
    @Json(name = "duration") override val duration: DurationDto?,
    @Json(name = "startTime") val startTime: Long?,
    @Json(name = "endTime") val endTime: Long?,
    @Json(name = "startTimeEpoch") @InstantEpochMillis val startTimeEpoch: Instant?,
    @Json(name = "endTimeEpoch") @InstantEpochMillis val endTimeEpoch: Instant?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "streamPosition") val streamPosition: Int?,
) : Content
