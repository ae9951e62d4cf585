package com.dortano.feature.mainnavigation.mapper

import navigation.BottomMenuItem
import menu.models.Menu2

// Drops every item whose alias matches a registered section whose condition holds.
public suspend fun List<Menu2.MenuItem2>.filterSections(block: SectionBuilder.() -> Unit): List<Menu2.MenuItem2> {
    val sectionBuilder = SectionBuilder().apply { block() }

    // Items with a null alias are always kept. A condition runs only after its alias matches, and
    // it runs again for each matching item. With no sections registered, every item is kept.
    return this.filter { menuItem ->
        sectionBuilder.getSectionConditions().none { (section, condition) ->
            menuItem.alias.equals(section.id, ignoreCase = true) && condition()
        }
    }
}

/**
 * Returns null when no group has the alias "nav2.0" in any letter case. If several groups match,
 * the first one wins.
 */
public fun Menu2.findNav20Sections(): List<Menu2.MenuItem2>? =
    items.filterIsInstance<Menu2.MenuItem2.Group2>().find { group ->
        group.alias?.lowercase() == "nav2.0"
    }?.items

public fun Menu2.MenuItem2.toMenuItem(): BottomMenuItem? {
    when (this) {
        is Menu2.MenuItem2.Link -> {
            return this.toLinkMenuItem()
        }

        is Menu2.MenuItem2.SubMenu -> {
            return this.toGroupMenuItem()
        }

        else -> {
            return null
        }
    }
}

private fun Menu2.MenuItem2.Link.toLinkMenuItem() =
    BottomMenuItem(
        id = this.id,
        title = this.title.orEmpty(),
        alias = this.alias,
        navigationLink = this.sectionNavigation,
        imageUrl = this.imageUrl,
    )

private fun Menu2.MenuItem2.SubMenu.toGroupMenuItem() =
    BottomMenuItem(
        id = this.id,
        title = this.title.orEmpty(),
        alias = this.alias,
        navigationLink = this.sectionNavigation,
        imageUrl = this.imageUrl,
    )
