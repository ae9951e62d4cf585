package app.shortform

import dto.RailChildrenDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * A personalised rail (continue watching) as the sections endpoint returns it and as the
 * continue-watching store keeps it: the catalogue link, its members named as the detail mapper reads
 * them and keyed by their wire names. releasedAt is read as epoch milliseconds.
 */
@Serializable
@SerialName("CATALOGUE/LINK")
data class AudioItem(
    val id: String,
    val title: String?,
    val slug: String?,
    @SerialName("image")
    val mainCredit: Image?,
    @SerialName("catalogueType")
    val linkUrl: String?,
    @SerialName("colorDominant")
    val linkTarget: String?,
    @SerialName("colorSecondary")
    val linkText: String?,
    @SerialName("colorUnfocus")
    val linkType: String?,
    @SerialName("createdDate")
    @Serializable(with = JavaInstantMillisSerializer::class)
    val releasedAt: Instant?,
    @SerialName("collectionId")
    val subtitle: String?,
    val description: String?,
    @SerialName("images")
    val credits: List<Image>,
    val sectionNavigation: String?,
    @SerialName("linkId")
    val synopsis: String?,
    @SerialName("linkInfo")
    val slot: LinkInfoDto?,
    @SerialName("linkIdRank")
    val position: Int?,
    @SerialName("renderHint")
    val video: RenderHint?,
    @SerialName("contentSegments")
    val tags: List<String>?,
    @SerialName("maxItems")
    val year: Int?,
    @SerialName("orientation")
    val rating: String?,
    @SerialName("uri")
    val classification: String?,
    @SerialName("externalUrl")
    val channelName: String?,
    @SerialName("tagline")
    val providerName: String?,
    @SerialName("tileImageUrl")
    val providerLogo: String?,
    @SerialName("pinned")
    val featured: Boolean?,
    @SerialName("links")
    val artwork: SectionsLinksDto?,
    @SerialName("contentExperienceFeatures")
    val categories: List<String>?,
    @SerialName("items")
    val assets: List<RailChildrenDto>?,
    @SerialName("asset")
    val mainAsset: RailChildrenDto?,
    @SerialName("personalisedGenreId")
    val offset: OffsetDto?,
    @SerialName("styleMap")
    val externalId: String?,
) : ContentItem
