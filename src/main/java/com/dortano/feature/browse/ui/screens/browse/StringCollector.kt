/*
 * Forwards each emitted string to the view model as the id of the menu item to select.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

private class StringCollector(private val viewModel: BrowseViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.triggerSelectMenuItemById(value)
    }
}
