/*
 * Describes one content item as it arrives in JSON, decoded by Moshi through an adapter generated
 * at build time from the annotation below. Each constructor parameter is read from the JSON key
 * named in its @Json annotation, so renaming a Kotlin property leaves the wire format unchanged.
 * Most properties override members of the four contract interfaces, so the same decoded object can
 * be passed to code that takes any of them. The others belong to this type alone.
 */
package com.galratec.core.unique

import contract.ChannelResult
import contract.ContentType
import contract.Described
import contract.Identifiable
import contract.PlaybackMethod
import contract.Recommendation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects input where id, type, genreList, images or providerVariantId is
 * absent or null, and throws JsonDataException. These are the only non-nullable parameters. Any
 * other key may be missing and then decodes as null, because no parameter has a default value. For
 * example, a payload whose images is an empty array decodes, but one that omits images fails. As a
 * data class, its equality, hashCode and copy cover every parameter, including the ctaSets and
 * ctasBucket maps.
 */
@JsonClass(generateAdapter = true)
data class ShortForm(
    @Json(name = "id") override val id: String,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<Genre>?,
    @Json(name = "genreList") override val genreList: List<GenreList>,
    @Json(name = "description") override val description: String?,
    @Json(name = "images") override val images: List<Image>,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "channel") override val channel: Channel?,
    @Json(name = "formats") override val formats: Formats?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "freeWheelCreativeId") val freeWheelCreativeId: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "duration") override val duration: Duration?,
    @Json(name = "programmeUuid") override val programmeUuid: String?,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "runtime") val runtime: String?,
    @Json(name = "renderHint")override val renderHint: RenderHint?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "providerVariantId") val providerVariantId: String,
    @Json(name = "placementTags")override val placementTags: List<PlacementTags>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?,
    @Json(name = "subtitled") override val subtitled: Boolean?,
    @Json(name = "editorialWarningText") override val editorialWarningText: String?,
    @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?,
    @Json(name = "privacyRestrictions")val privacyRestrictions: List<String>?,
    @Json(name = "advisory") val advisory: List<Advisory>?,
    @Json(name = "ageRating") val ageRating: AgeRating?,
    @Json(name = "autoplay") val autoplay: Boolean?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "matchReason") val matchReason: String?,
    @Json(name = "queryId") val queryId: String?,
    @Json(name = "objectId") val objectId: String?,
    @Json(name = "mainTitleInfo") val mainTitleInfo: List<MainTitleInfo>?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRating>?,
    @Json(name = "badging") val badging: Badging?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsor?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetList>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucket>?
) : Identifiable, Described, Recommendation, ChannelResult
