/*
 * Feeds the use case a fixed menu through a fake MenuRepository that records the fetch mode it is
 * asked for, then compares the use case's first emission with the expected entries. The sample
 * menu shows the matching rules: group and submenu aliases match regardless of case ("NAV2.0",
 * "Main"), and a "main" submenu under another group is ignored. Items with no node id and
 * separators are dropped, and the others keep their order.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import com.dortano.core.menu.models.Menu
import com.dortano.core.menu.models.Menu.MenuItem
import com.dortano.core.menu.repository.MenuRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import menu.DeeplinkMenuItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** The browse menu: the items with a node id under the "nav2.0" group's "main" submenu, in order. */
class GetBrowseMenuUseCaseImplTest {

    /**
     * Title and section navigation derive from the id, so the item "home" maps to an entry with
     * "Title home" and "nav-home".
     */
    private fun item(id: String, nodeId: String?) = MenuItem.Item(
        id = id, nodeId = nodeId, title = "Title $id", alias = null, displayOption = null,
        sectionNavigation = "nav-$id", isDefaultChild = false, imageUrl = null, items = emptyList(),
    )

    /**
     * The submenu's id is its alias, and it has no title.
     */
    private fun subMenu(alias: String, vararg items: MenuItem) = MenuItem.SubMenu(
        id = alias, title = null, alias = alias, displayOption = null, sectionNavigation = null,
        isDefaultChild = false, imageUrl = null, items = items.toList(),
    )

    /**
     * Returns the first list the use case emits and the fetch mode it passed to observeMenu, null
     * if it never called it; saveMenu throws, so any write fails the test.
     */
    private fun entries(menu: Menu?): Pair<List<DeeplinkMenuItem>, FetchMode?> {
        var mode: FetchMode? = null
        val repository = object : MenuRepository {
            override suspend fun saveMenu(menu: Menu) = error("not used")
            override fun observeMenu(storeReadStrategy: FetchMode) = flowOf(menu).also { mode = storeReadStrategy }
        }
        return runBlocking { GetBrowseMenuUseCaseImpl(repository)().first() } to mode
    }

    @Test
    fun mainNavigationItemsBecomeEntries() {
        val menu = Menu(
            id = "menu",
            items = listOf(
                MenuItem.Group(id = "g1", alias = "footer", items = listOf(subMenu("main", item("other", "n-other")))),
                MenuItem.Group(
                    id = "g2",
                    alias = "NAV2.0",
                    items = listOf(
                        subMenu("secondary", item("settings", "n-settings")),
                        subMenu("Main", item("home", "n-home"), item("no-node", null), MenuItem.Separator("sep"), item("sports", "n-sports")),
                    ),
                ),
            ),
        )
        val (entries, mode) = entries(menu)
        // The use case must read the menu with CachedFetch(false).
        assertEquals(FetchMode.CachedFetch(false), mode)
        assertEquals(
            listOf(
                DeeplinkMenuItem("home", "Title home", null, "nav-home", ContentItem.Id("n-home"), null),
                DeeplinkMenuItem("sports", "Title sports", null, "nav-sports", ContentItem.Id("n-sports"), null),
            ),
            entries,
        )
        // No menu, or one without the main navigation, gives no entries.
        assertEquals(emptyList<DeeplinkMenuItem>(), entries(null).first)
        // Here the top level holds a bare item and no group at all.
        assertEquals(emptyList<DeeplinkMenuItem>(), entries(Menu("menu", listOf(item("home", "n-home")))).first)
    }
}
