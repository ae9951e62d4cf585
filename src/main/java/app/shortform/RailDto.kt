/*
 * Models a catalogue rail decoded with kotlinx.serialization, holding metadata, layout hints,
 * images and a list of tiles; the rail is itself a TileDto, so rails can nest inside rails.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator that selects this class when decoding ContentItem or
 * TileDto polymorphically. No property has a default, so under default Json settings every key
 * must be present, even nullable ones.
 */
@Serializable
@SerialName("CATALOGUE/COLLECTION")
data class RailDto(
    override val id: String,
    val title: String?,
    val itemsCount: Int?,
    override val slug: String?,
    val catalogueType: String?,
    val sectionNavigation: String?,
    val segmentId: String?,
    val segmentName: String?,
    val description: String?,
    val items: List<TileDto>?,
    val linkId: String?,
    val rank: Int?,
    val maxItems: Int?,
    val renderHint: RenderHint?,
    val image: Image?,
    val images: List<Image>,
    val imageTemplate: ImageTemplateDto?,
    val endpointOverride: String?,
    val privacyRestrictions: List<String>?,
    val contentSegments: List<String>?,
    val campaigns: List<SponsorDto>?,
    val orientation: String?,
    val pinned: Boolean?,
    val tagline: String?,
    override val links: SectionsLinksDto?,
    val styleMap: String?,
) : ContentItem, TileDto
