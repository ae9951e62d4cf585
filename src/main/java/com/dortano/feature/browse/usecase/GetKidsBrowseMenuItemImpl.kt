/*
 * Watches the menu, fetched with a cached fetch mode, and maps each emission to its kids deeplink
 * item. It emits null when the menu or that item is absent.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import datastore.FetchMode
import app.menu3.toMenuItem
import com.dortano.core.menu.models.Menu as Menu2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import menu.DeeplinkMenuItem

@Instrumented
internal class GetKidsBrowseMenuItemImpl(private val menuRepository: MenuRepository) : GetRailSnapshotFlow {

    override fun invoke(): Flow<DeeplinkMenuItem?> {
        return menuRepository.observeMenu(FetchMode.CachedFetch(false)).map {menu ->
            menu?.findKidsMenuItem()
        }
    }

    /**
     * Matching ignores case: first the group whose alias is "kids", then the first plain item in
     * it whose sectionNavigation is "kids". Nested groups are not searched, and either miss yields
     * null.
     */
    private fun Menu2.findKidsMenuItem(): DeeplinkMenuItem? {
        val kidsGroup = items.filterIsInstance<Menu2.MenuItem.Group>().firstOrNull{
            it.alias?.lowercase() == "kids"
        }
        val kidsItem = kidsGroup?.items?.filterIsInstance<Menu2.MenuItem.Item>()?.firstOrNull{
            it.sectionNavigation?.lowercase() == "kids"
        }

        return kidsItem?.toMenuItem()
    }

    companion object
}
