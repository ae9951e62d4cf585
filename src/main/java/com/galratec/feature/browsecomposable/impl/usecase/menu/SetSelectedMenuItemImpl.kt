/*
 * Implements the interface's delete call by passing the id unchanged to the store's selectItem.
 * GetSelectedMenuItemImpl observes the same store type.
 */
package com.galratec.feature.browsecomposable.impl.usecase.menu

import com.newrelic.agent.android.instrumentation.Instrumented
import collection2.ItemDeleter as SelectBrowseMenuItem
import com.dortano.feature.browse.repository.SelectedItemStore as SelectedMenuItemRepository

@Instrumented
class SetSelectedMenuItemImpl(private val selectedMenuItemRepository: SelectedMenuItemRepository) : SelectBrowseMenuItem {
    override fun delete(id: String) {
        selectedMenuItemRepository.selectItem(id)
    }
}
