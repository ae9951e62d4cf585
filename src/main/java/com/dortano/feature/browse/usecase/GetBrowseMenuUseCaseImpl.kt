/*
 * Exposes the browse menu as a flow of deeplink menu items read from the menu repository. Each
 * emitted menu is narrowed to the items under the group aliased nav2.0 and, inside it, the submenu
 * aliased main; only plain items that convert to a menu item are kept.
 */
package com.dortano.feature.browse.usecase

import menu.DeeplinkMenuItem
import app.menu3.toMenuItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.dortano.core.menu.models.Menu as Menu2
import com.dortano.core.menu.models.Menu.MenuItem as MenuItem2
import datastore.FetchMode

@Instrumented
internal class GetBrowseMenuUseCaseImpl(
    private val menuRepository: MenuRepository,
) : GetPlaylistsUseCase {

    /**
     * A null menu or a missing group or submenu maps to an empty list rather than skipping the
     * emission, and items whose conversion returns null are dropped.
     */
    override fun invoke(): Flow<List<DeeplinkMenuItem>> =
        menuRepository.observeMenu(storeReadStrategy = FetchMode.CachedFetch(false))
            .map { menu ->
                menu?.findMainNavigationItems().orEmpty()
                    .filterIsInstance<MenuItem2.Item>()
                    .mapNotNull {
                        it.toMenuItem()
                    }
            }

    /**
     * Alias matching ignores case, so NAV2.0 or Main also match, and the first matching group and
     * submenu win.
     */
    private fun Menu2.findMainNavigationItems(): List<MenuItem2>? {
        val mainNav: MenuItem2.Group? = items.filterIsInstance<MenuItem2.Group>()
            .find { it.alias?.lowercase() == "nav2.0" }
        val mainNavSubMenu = mainNav?.items?.filterIsInstance<MenuItem2.SubMenu>()
            ?.find { it.alias?.lowercase() == "main" }
        return mainNavSubMenu?.items
    }

    companion object
}
