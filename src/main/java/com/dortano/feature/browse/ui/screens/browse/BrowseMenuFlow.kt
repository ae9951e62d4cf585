/*
 * Adapts an upstream flow of deeplink menu item lists into UI model lists, starting a fresh
 * upstream collection for each collector and passing every list through a mapping collector.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import menu.DeeplinkMenuItem

class BrowseMenuFlow(
    private val upstream: Flow<List<DeeplinkMenuItem>>,
) : Flow<List<BrowseMenuItemUiModel>> {

    override suspend fun collect(collector: FlowCollector<List<BrowseMenuItemUiModel>>) {
        upstream.collect(BrowseMenuMappingCollector(collector))
    }
}
