/*
 * Holds one asset record decoded from JSON by Moshi and exposed through the Described,
 * Identifiable and Recommendation interfaces. The properties marked override fulfil those
 * interfaces, and the rest are extra data for this asset only. Each property reads the JSON key of
 * the same name, and start times go through the adapter registered for the InstantEpochMillis
 * qualifier.
 */
package com.galratec.core.unique

import F5.AiringType
import F5.ChannelType
import F5.ContentType
import F5.Described
import F5.Identifiable
import F5.PlaybackMethod
import F5.Recommendation
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class LinearAsset(
    @Json(name = "id") override val id: String,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<Genre>?,
    @Json(name = "genreList") override val genreList: List<GenreList>,
    @Json(name = "formats") override val formats: Formats?,
    @Json(name = "images") override val images: List<Image>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "channel") override val channel: Channel?,
    @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?,
    @Json(name = "subtitled") override val subtitled: Boolean?,
    @Json(name = "description") override val description: String?,
    @Json(name = "duration") override val duration: Duration?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "editorialWarningText") override val editorialWarningText: String?,
    @Json(name = "elapsedSeconds") val elapsedSeconds: Long?,
    @Json(name = "startTimeEpoch") @InstantEpochMillis val startTimeEpoch: Instant?,
    @Json(name = "programmeUuid") override val programmeUuid: String?,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "audioDescription") val audioDescription: Boolean?,
    @Json(name = "eventId") val eventId: String?,
    @Json(name = "renderHint") override val renderHint: RenderHint?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "seasonUuid") val seasonUuid: String?,
    @Json(name = "episodeNumber") val episodeNumber: Int?,
    @Json(name = "seasonNumber") val seasonNumber: Int?,
    @Json(name = "placementTags") override val placementTags: List<PlacementTags>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?,
    @Json(name = "advisory") val advisory: Advisory?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "badging") val badging: Badging?,
    @Json(name = "channelType") val channelType: ChannelType?,
    @Json(name = "airingType") val airingType: AiringType?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "collections") val collections: List<Group>?,
    @Json(name = "trailers") val trailers: List<ShortForm>?,
    @Json(name = "recommendations") val recommendations: List<Recommendation>?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsor?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetList>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucket>?
) : Described, Identifiable, Recommendation
