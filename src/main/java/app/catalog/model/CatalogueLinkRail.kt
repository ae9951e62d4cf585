package app.catalog.model

import app.catalog.model.Image.ImageType
import app.catalog.model.RailDefinition.AtomId
import app.catalog.model.RailDefinition.ContentId
import app.catalog.model.RailDefinition.Metadata

/**
 * rail that is a link to part of a bigger catalogue.
 */
data class CatalogueLinkRail(
    override val id: ContentId,
    val atomId: AtomId,
    override val metadata: Metadata,
    val type: CatalogueItemType,
    override val sectionNavigation: String?,
    val showAds: Boolean,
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
