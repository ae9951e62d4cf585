/*
 * Turns the repository's observed menu into a flow of browse items. It takes the group aliased
 * "nav2.0", then the submenu aliased "main" inside it, keeps only its Item entries, and converts
 * each one with toModel.
 */
package com.galratec.feature.browsecomposable.impl.usecase.menu

import app.menu2.toModel
import browsemenu.BrowseMenuItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import menu.models.Menu2
import menuusecase.ObserveBrowseMenu

@Instrumented
class GetBrowseMenuImpl(
    private val menuRepository: MenuRepository,
) : ObserveBrowseMenu {
    override fun invoke(): Flow<List<BrowseMenuItem>> =
        menuRepository
            .observeMenu(FetchMode.CachedFetch(false))
            .mapMenuItems()

    private fun Flow<menu.models.Menu2?>.mapMenuItems(): Flow<List<BrowseMenuItem>> =
        this.map { (it?.findMainNavItems2().orEmpty()).filterIsInstance<Menu2.MenuItem2.Item>() }
            .map { menuItems -> menuItems.mapNotNull { it.toModel() } }

    private fun Menu2.findMainNavItems2(): List<Menu2.MenuItem2>? =
        this.items
            .filterIsInstance<Menu2.MenuItem2.Group2>()
            .firstOrNull { it.alias?.lowercase() == "nav2.0" }
            ?.items
            ?.filterIsInstance<Menu2.MenuItem2.SubMenu>()
            ?.firstOrNull { it.alias?.lowercase() == "main" }
            ?.items

    companion object
}
