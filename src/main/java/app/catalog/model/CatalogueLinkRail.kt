package app.catalog.model

/**
 * rail that is a link to part of a bigger catalogue.
 */
data class CatalogueLinkRail(
    override val id: RailId,
    override val atomId: AtomId,
    override val metadata: RailMetadata,
    val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val showAds: Boolean,
    val title: String?,
    val slug: String?,
    val images: Map<ImageType, Image>,
    val catalogueType: CatalogueSource?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    override val linkId: LinkType?,
    val linkInfo: LinkInfo?,
    val linkIdRank: Int?,
    val contentSegments: List<String>,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val shortDescription: String?,
) : RailDefinition
