package dto.mapping

import menu.MenuDto
import menu.models.Menu2

object ContentTreeMapper {

    /**
     * Recursive over items, so depth is bounded only by the input. A null child list maps to an
     * empty list, and a null isDefaultChild maps to false. Other nullable fields pass through
     * unchanged.
     */
    private fun MenuDto.MenuItemDto.toContentNode(): Menu2.MenuItem2 = when (this) {
        is MenuDto.MenuItemDto.SeparatorDto ->
            Menu2.MenuItem2.Separator(
                id = id,
            )

        is MenuDto.MenuItemDto.WidgetDto ->
            Menu2.MenuItem2.Widget(
                id = id,
                segmentId = segmentId,
                segmentName = segmentName,
                slug = slug,
                widgetDescription = widgetDescription,
                widgetName = widgetName,
            )

        is MenuDto.MenuItemDto.ItemDto ->
            Menu2.MenuItem2.Item(
                id = id,
                nodeId = nodeId,
                title = title,
                alias = alias,
                displayOption = displayOption,
                sectionNavigation = sectionNavigation,
                isDefaultChild = isDefaultChild ?: false,
                imageUrl = imageUrl,
                items = items?.map { it.toContentNode() } ?: emptyList(),
            )

        is MenuDto.MenuItemDto.LinkDto ->
            Menu2.MenuItem2.Link(
                id = id,
                title = title,
                alias = alias,
                displayOption = displayOption,
                sectionNavigation = sectionNavigation,
                isDefaultChild = isDefaultChild ?: false,
                imageUrl = imageUrl,
                uri = uri,
            )

        is MenuDto.MenuItemDto.SubMenuDto ->
            Menu2.MenuItem2.SubMenu(
                id = id,
                title = title,
                alias = alias,
                displayOption = displayOption,
                sectionNavigation = sectionNavigation,
                isDefaultChild = isDefaultChild ?: false,
                imageUrl = imageUrl,
                items = items?.map { it.toContentNode() } ?: emptyList(),
            )

        is MenuDto.MenuItemDto.GroupDto ->
            Menu2.MenuItem2.Group2(
                id = id,
                alias = alias,
                items = items?.map { it.toContentNode() } ?: emptyList(),
            )
    }

    /**
     * Entry point for the whole tree. A null top-level item list gives an empty menu rather than
     * null, so callers can iterate without checks.
     */
    fun MenuDto.toContentDocument() = Menu2(
        id = id,
        items = items?.map { it.toContentNode() } ?: emptyList(),
    )
}
