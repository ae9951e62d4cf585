package app.catalog.model

/** A group of rails. */
data class Group(
    override val id: ContentItem.Id,
    override val atomId: ContentItem.AtomId,
    override val metadata: ContentItem.Metadata,
    val type: CatalogueItemType,
    val title: String?,
    val slug: String?,
    val sectionNavigation: String?,
    val rails: List<RailDefinition>,
    val assetCampaign: AssetCampaign?,
    val isKidsContent: Boolean,
) : ContentItem
