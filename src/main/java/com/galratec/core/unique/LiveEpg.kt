/*
 * Describes one live programme guide entry as a JSON model that Moshi reads and writes through a
 * generated adapter, and that also serves as Identifiable and Described content. Every field
 * except id and type is nullable, so partial guide entries still parse. Start and end times come
 * twice: as raw Long values and as Instant values.
 */
package com.galratec.core.unique

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.ContentType
import content.Described
import content.Identifiable
import java.time.Instant

/**
 * The two Instant fields carry the InstantEpochMillis qualifier, so Moshi reads and writes them
 * with the adapter registered for that qualifier rather than a plain Instant adapter.
 */
@JsonClass(generateAdapter = true)
data class LiveEpg(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    val title: String?,
    @Json(name = "programmeTitle")
    val programmeTitle: String?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "uri")
    val uri: String?,
    @Json(name = "image")
    val image: com.galratec.core.unique.Image?,
    @Json(name = "linkId")
    val linkId: String?,
    @Json(name = "channelLogo")
    val channelLogo: String?,
    @Json(name = "classification")
    val classification: String?,
    @Json(name = "elapsedSeconds")
    val elapsedSeconds: Long?,
    @Json(name = "duration")
    val duration: com.galratec.core.unique.Duration?,
    @Json(name = "startTime")
    val startTime: Long?,
    @Json(name = "endTime")
    val endTime: Long?,
    @InstantEpochMillis
    @Json(name = "startTimeEpoch")
    val startTimeEpoch: Instant?,
    @InstantEpochMillis
    @Json(name = "endTimeEpoch")
    val endTimeEpoch: Instant?,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "streamPosition")
    val streamPosition: Int?
) : Identifiable, Described
