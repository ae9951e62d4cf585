package catalogue

import app.service.MenuItemDto
import app.service.MenuResponse
import app.service.Relationships
import menu.models.Menu2

/**
 * Only the first child is checked; a catalogue id is returned only when its type starts with
 * "CATALOGUE/", otherwise null.
 */
private fun Relationships.findCatalogueId(): String? {
    val itemsToCheck = children?.items
    // Null or empty children give null rather than an index error.
    return if (!itemsToCheck.isNullOrEmpty()) {
        val firstItem = itemsToCheck[0]
        if (firstItem.type.startsWith("CATALOGUE/")) {
            return firstItem.id
        } else {
            return null
        }
    } else null
}

/**
 * Takes the image URL of the first parent ref only; no refs, or no attributes on it, yields null.
 */
private fun Relationships.getFirstTypeValue(): String? {
    val refs = parent?.refs
    var firstTypeValue: String? = null
    if (!refs.isNullOrEmpty()) {
        firstTypeValue = refs[0].attributes?.imageUrl
    }
    return firstTypeValue
}

/**
 * Missing relationships or attributes become nulls, false for isDefaultChild, and an empty child
 * list, so the mapper never throws on sparse DTOs.
 */
private fun MenuItemDto.ItemDto.toTileItem() = Menu2.MenuItem2.Item(
    id = id,
    catalogueId = relationships?.findCatalogueId(),
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.isDefaultChild ?: false,
    image = relationships?.getFirstTypeValue(),
    children = relationships?.mapChildren() ?: emptyList()
)

private fun MenuItemDto.GroupDto.toGroupItem() = Menu2.MenuItem2.Group2(
    id = id,
    alias = attributes?.alias,
    children = relationships?.mapChildren() ?: emptyList()
)


/**
 * Widget takes its segment fields straight from the DTO, not from attributes.
 */
private fun MenuItemDto.WidgetDto.toLinkItem() = Menu2.MenuItem2.Widget(
    id = id,
    segmentId = segmentId,
    segmentName = segmentName,
    slug = attributes?.slug,
    widgetDescription = attributes?.widgetDescription,
    widgetName = attributes?.widgetName
)

private fun MenuItemDto.SubMenuDto.toBannerItem() = Menu2.MenuItem2.SubMenu(
    id = id,
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.isDefaultChild ?: false,
    image = relationships?.getFirstTypeValue(),
    children = relationships?.mapChildren() ?: emptyList()
)

private fun MenuItemDto.LinkDto.toCarouselItem() = Menu2.MenuItem2.Link(
    id = id,
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.isDefaultChild ?: false,
    image = relationships?.getFirstTypeValue(),
    uri = attributes?.uri,
)

private fun MenuItemDto.SeparatorDto.toSpacerItem() = Menu2.MenuItem2.Separator(id)

// Unknown item types are dropped from the mapped menu.
private fun Relationships.mapChildren(): List<Menu2.MenuItem2> = (children?.items ?: emptyList()).mapNotNull { dto ->
    return@mapNotNull when (dto) {
        is MenuItemDto.LinkDto -> dto.toCarouselItem()
        is MenuItemDto.ItemDto -> dto.toTileItem()
        is MenuItemDto.WidgetDto -> dto.toLinkItem()
        is MenuItemDto.SubMenuDto -> dto.toBannerItem()
        is MenuItemDto.GroupDto -> dto.toGroupItem()
        is MenuItemDto.SeparatorDto -> dto.toSpacerItem()
        is MenuItemDto.UnknownItemDto -> null
    }
}

/**
 * The menu's title is taken from the response id; a response without relationships maps to an
 * empty menu.
 */
fun MenuResponse.toContentResponse() = Menu2(
    title = id,
    children = relationships?.mapChildren() ?: emptyList()
)
