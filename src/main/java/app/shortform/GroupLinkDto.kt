/*
 * Holds one catalogue link entry as an immutable kotlinx.serialization data class that also serves
 * as a ContentItem and a TileDto, so it can sit beside other tiles. The `items` and `asset` fields
 * nest further TileDto values, so one link can carry a tree of tiles.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * The serial name "CATALOGUE/LINK" is the discriminator that polymorphic decoding matches to
 * select this class. With kotlinx.serialization's default settings, only `liveItems` and
 * `contentExperienceFeatures` may be missing from the input. They fall back to an empty list and
 * null.
 */
@Serializable
@SerialName("CATALOGUE/LINK")
internal data class GroupLinkDto(
    override val id: String,
    val title: String?,
    override val slug: String?,
    val image: Image?,
    val catalogueType: String?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val createdDate: Instant?,
    val collectionId: String?,
    val description: String?,
    val images: List<Image>,
    override val sectionNavigation: String?,
    val linkId: String?,
    val linkInfo: LinkInfoDto?,
    val linkIdRank: Int?,
    val renderHint: RenderHint?,
    val contentSegments: List<String>?,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val pinned: Boolean?,
    override val links: SectionsLinksDto?,
    val items: List<TileDto>?,
    val asset: TileDto?,
    val personalisedGenreId: ActionDto?,
    val liveItems: List<Channel> = emptyList(),
    val contentExperienceFeatures: List<String>? = null,
    val styleMap: String?
) : ContentItem, TileDto
