package com.dortano.feature.account.usecase

import app.profile2.LegalInfoWidget
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.account.repository.StrategyRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.firstOrNull
import com.dortano.core.menu.models.Menu

internal class GetWidgetFromSignupFooterUseCaseImpl(
    private val menuRepository: MenuRepository,
    private val legalInfoWidgetRepository: StrategyRepository,
) : GetWidgetFromSignupFooterUseCase {

    /**
     * Returns null if the menu is absent, no "SignupFooter" group exists, or no item matches the
     * alias. Only direct children are searched, taking the first match at each level. Once an item
     * matches, fetchBySlug is called with the first Widget slug, or with null when the item has
     * none.
     */
    override suspend operator fun invoke(params: GetWidgetFromSignupFooterUseCase.LegalLinkType): LegalInfoWidget? {
        return menuRepository.observeMenu(FetchMode.CachedFetch(false)).firstOrNull()
            // Search menu for `group` containing the footer menu item
            ?.items
            ?.filterIsInstance<Menu.MenuItem.Group>()
            ?.find { it.alias == "SignupFooter" }
            // Search footer group for `item` matching the requested legal link type
            ?.items
            ?.filterIsInstance<Menu.MenuItem.Item>()
            ?.find { it.alias == params.alias }
            // Search `item` for the widget slug; the repository is queried even when no widget is found
            ?.let { menuItem ->
                legalInfoWidgetRepository.fetchBySlug(
                    FetchMode.CachedFetch(false),
                    menuItem.items
                        .filterIsInstance<Menu.MenuItem.Widget>()
                        .firstOrNull()
                        ?.slug,
                )
            }
    }

    companion object
}
