/*
 * Forwards every selected browse menu item string directly to SelectedItemStore.selectItem,
 * unchanged.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.SelectedItemStore

@Instrumented
class SelectBrowseMenuItemImpl(
    private val browseMenuRepository: SelectedItemStore,
) : ItemSelectionListener {

    override fun onItemSelected(selectedItem: String) {
        browseMenuRepository.selectItem(selectedItem)
    }
}
