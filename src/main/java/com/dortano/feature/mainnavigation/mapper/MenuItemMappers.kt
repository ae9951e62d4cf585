/*
 * Builds bottom-navigation items from menu data. A caller can find the group aliased "nav2.0",
 * drop the sections whose SectionBuilder conditions hold, and then map each remaining Link or
 * SubMenu to a BottomMenuItem.
 */
package com.dortano.feature.mainnavigation.mapper

import navigation.BottomMenuItem
import com.dortano.core.menu.models.Menu

// Drops every item whose alias matches a registered section whose condition holds.
public suspend fun List<Menu.MenuItem>.filterSections(block: SectionBuilder.() -> Unit): List<Menu.MenuItem> {
    val sectionBuilder = SectionBuilder().apply { block() }

    // The suspend conditions run inside the inline filter. Because && short-circuits, a condition
    // runs only when the alias matches, and none stops at the first match.
    return this.filter { menuItem ->
        sectionBuilder.getSectionConditions().none { (section, condition) ->
            menuItem.alias.equals(section.id, ignoreCase = true) && condition()
        }
    }
}

/**
 * The alias is lowercased, so "NAV2.0" matches. The result is null when no group has that alias.
 */
public fun Menu.findNav20Sections(): List<Menu.MenuItem>? =
    items.filterIsInstance<Menu.MenuItem.Group>().find { group ->
        group.alias?.lowercase() == "nav2.0"
    }?.items

public fun Menu.MenuItem.toMenuItem(): BottomMenuItem? {
    when (this) {
        is Menu.MenuItem.Link -> {
            return this.toLinkMenuItem()
        }

        is Menu.MenuItem.SubMenu -> {
            return this.toGroupMenuItem()
        }

        else -> {
            return null
        }
    }
}

private fun Menu.MenuItem.Link.toLinkMenuItem() =
    BottomMenuItem(
        id = this.id,
        title = this.title.orEmpty(),
        alias = this.alias,
        navigationLink = this.sectionNavigation,
        imageUrl = this.imageUrl,
    )

private fun Menu.MenuItem.SubMenu.toGroupMenuItem() =
    BottomMenuItem(
        id = this.id,
        title = this.title.orEmpty(),
        alias = this.alias,
        navigationLink = this.sectionNavigation,
        imageUrl = this.imageUrl,
    )
