/*
 * Writes each mapped menu list into the view model state and requests an initial selection when
 * items arrive while nothing is selected.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel

internal class BrowseMenuUpdater(
    private val viewModel: BrowseViewModel,
) {

    suspend operator fun invoke(list: List<BrowseMenuItemUiModel>) {
        viewModel.applyStateUpdate {
            // Nothing selected yet and items have arrived
            if (it.menu.selectedMenuItem == null && list.isNotEmpty()) {
                viewModel.selectInitialMenuItem()
            }
            it.copy(
                menu = it.menu.copy(
                    menuItems = list,
                    menuItemsForList = if (list.isNotEmpty()) list.subList(1, list.size) else emptyList(),
                ),
            )
        }
    }
}
