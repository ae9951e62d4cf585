/*
 * Converts a menu response tree into Menu models by recursing through each item's relationships.
 * mapChildren picks a builder by DTO subtype: Item, Group and SubMenu recurse into their own
 * children, while Link, Widget and Separator end a branch. Missing attributes become nulls, a
 * missing default flag becomes false and missing children become empty lists.
 */
package catalogue

import app.service.MenuItemDto
import app.service.MenuResponse
import app.service.RelationshipsDto as Relationships
import com.dortano.core.menu.models.Menu

/**
 * Only the first child is inspected: for children typed CATALOGUE/SERIES then PAGE it returns the
 * first one's id, but for PAGE then CATALOGUE/SERIES it returns null. A null or empty list also
 * gives null.
 */
private fun Relationships.findCatalogueId(): String? {
    val itemsToCheck = items?.data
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
 * Returns the url of the first image reference only, or null when images are missing or empty or
 * that reference has no attributes.
 */
private fun Relationships.getFirstTypeValue(): String? {
    val refs = images?.data
    var firstTypeValue: String? = null
    if (!refs.isNullOrEmpty()) {
        firstTypeValue = refs[0].attributes?.url
    }
    return firstTypeValue
}

/**
 * Builds an Item whose nodeId comes from findCatalogueId and whose children are mapped
 * recursively.
 */
private fun MenuItemDto.ItemDto.toTileItem() = Menu.MenuItem.Item(
    id = id,
    nodeId = relationships?.findCatalogueId(),
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.defaultChildFlag ?: false,
    imageUrl = relationships?.getFirstTypeValue(),
    items = relationships?.mapChildren() ?: emptyList()
)

private fun MenuItemDto.GroupDto.toGroupItem() = Menu.MenuItem.Group(
    id = id,
    alias = attributes?.alias,
    items = relationships?.mapChildren() ?: emptyList()
)


/**
 * Widget is a leaf: segmentId and segmentName come straight from the DTO rather than from its
 * attributes.
 */
private fun MenuItemDto.WidgetDto.toLinkItem() = Menu.MenuItem.Widget(
    id = id,
    segmentId = segmentId,
    segmentName = segmentName,
    slug = attributes?.slug,
    widgetDescription = attributes?.widgetDescription,
    widgetName = attributes?.widgetName
)

private fun MenuItemDto.SubMenuDto.toBannerItem() = Menu.MenuItem.SubMenu(
    id = id,
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.defaultChildFlag ?: false,
    imageUrl = relationships?.getFirstTypeValue(),
    items = relationships?.mapChildren() ?: emptyList()
)

private fun MenuItemDto.LinkDto.toCarouselItem() = Menu.MenuItem.Link(
    id = id,
    title = attributes?.title,
    alias = attributes?.alias,
    displayOption = attributes?.displayOption,
    sectionNavigation = attributes?.sectionNavigation,
    isDefaultChild = attributes?.defaultChildFlag ?: false,
    imageUrl = relationships?.getFirstTypeValue(),
    uri = attributes?.uri,
)

private fun MenuItemDto.SeparatorDto.toSpacerItem() = Menu.MenuItem.Separator(id)

// Unknown item types are dropped from the mapped menu.
private fun Relationships.mapChildren(): List<Menu.MenuItem> = (items?.data ?: emptyList()).mapNotNull { dto ->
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
 * Entry point: a response without relationships yields a Menu with an empty item list, and child
 * order follows items.data.
 */
fun MenuResponse.toContentResponse() = Menu(
    id = id,
    items = relationships?.mapChildren() ?: emptyList()
)
