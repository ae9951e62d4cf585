/*
 * An internal immutable record, implementing Content, for a catalogue entry that carries link
 * data. It combines the Content identity, metadata and tracking fields with images, colours, link
 * fields, sponsors, trailers and targets. As a data class, its equality, hashCode and copy cover
 * every constructor value.
 */
package app.catalog.model

/**
 * Every list and map here is non-null except contentExperienceFeatures, so only that field can
 * tell "absent" apart from "empty". Images are held twice, once keyed by type and once by area.
 */
internal data class CatalogueLink(
    override val id: Content.Id,
    override val atomId: Content.AtomId,
    override val metadata: Content.Metadata,
    override val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val title: String?,
    override val trackingMetadata: Content.TrackingMetadata,
    val slug: String?,
    val images: Map<Image.ImageType, Image>,
    val imagesByArea: Map<Image.ImageArea, Image>,
    val catalogueType: CatalogueSource?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    val linkId: LinkType?,
    val linkInfo: LinkInfo?,
    val linkIdRank: Int?,
    val contentSegments: List<String>,
    val sponsors: List<Sponsor>,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val accessibilityText: String?,
    val badging: Badging2?,
    val assetCampaign: AssetCampaign?,
    val trailers: List<TrailerShortForm>,
    val contentExperienceFeatures: List<String>?,
) : Content
