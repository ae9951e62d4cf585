/*
 * Turns a menu DTO tree into the core Menu model. toContentDocument maps the top-level items
 * through the private per-node converter, which picks the model type by DTO subtype and recurses
 * into the children of Item, SubMenu and Group nodes. Missing child lists become empty lists and a
 * missing isDefaultChild becomes false, so the result holds no null collections or null flags.
 */
package dto.mapping

import menu.MenuDto
import com.dortano.core.menu.models.Menu as Menu2

object ContentTreeMapper {

    /**
     * The when has no else branch, so each MenuItemDto subtype needs its own case. Nesting is kept
     * as it is: a SubMenuDto holding a GroupDto with two LinkDtos becomes SubMenu(items =
     * [Group(items = [Link, Link])]).
     */
    private fun MenuDto.MenuItemDto.toContentNode(): Menu2.MenuItem = when (this) {
        is MenuDto.MenuItemDto.SeparatorDto ->
            Menu2.MenuItem.Separator(
                id = id,
            )

        is MenuDto.MenuItemDto.WidgetDto ->
            Menu2.MenuItem.Widget(
                id = id,
                segmentId = segmentId,
                segmentName = segmentName,
                slug = slug,
                widgetDescription = widgetDescription,
                widgetName = widgetName,
            )

        is MenuDto.MenuItemDto.ItemDto ->
            Menu2.MenuItem.Item(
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
            Menu2.MenuItem.Link(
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
            Menu2.MenuItem.SubMenu(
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
            Menu2.MenuItem.Group(
                id = id,
                alias = alias,
                items = items?.map { it.toContentNode() } ?: emptyList(),
            )
    }

    /**
     * A null top-level items list gives a Menu whose items list is empty.
     */
    fun MenuDto.toContentDocument() = Menu2(
        id = id,
        items = items?.map { it.toContentNode() } ?: emptyList(),
    )
}
