/*
 * Converts each emitted list of deeplink menu items into UI models with toMenuItem and forwards
 * the mapped list downstream in the same order and size.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import kotlinx.coroutines.flow.FlowCollector
import menu.DeeplinkMenuItem
import browse.menu.toMenuItem

class BrowseMenuMappingCollector(
    private val downstream: FlowCollector<List<BrowseMenuItemUiModel>>,
) : FlowCollector<List<DeeplinkMenuItem>> {

    override suspend fun emit(value: List<DeeplinkMenuItem>) {
        downstream.emit(value.map { it.toMenuItem() })
    }
}
