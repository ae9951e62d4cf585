/*
 * Keeps the browse menu state in step with the playlists and the selected page id, and turns item
 * picker events into analytics, a stored selection and back navigation. One collection, started on
 * creation, rebuilds the menu whenever either source emits.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.browse.analytics.browse.BrowseEventStub
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import com.dortano.feature.browse.usecase.GetSelectedPageIdFlow
import com.dortano.feature.browse.usecase.ItemSelectionListener
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.itempicker.ItemPickerClosed
import com.dortano.ui.itempicker.ItemPickerEvent
import com.dortano.ui.itempicker.TextOnlyItemSelected
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import browse.menu.toMenuItem

class BrowseMenuViewModel(
    private val getBrowseMenuUseCase: GetPlaylistsUseCase,
    private val analytics: AnalyticsListener,
    private val setBrowseMenuState: ItemSelectionListener,
    private val observeBrowseMenuState: GetSelectedPageIdFlow,
) : BaseViewModel<BrowseMenuUiState, ItemPickerEvent, BrowseMenuAction>(BrowseMenuUiState.Empty) {

    init {
        launch {
            // combine waits until both flows have emitted, then fires on each emission of either;
            // collectLatest cancels an unfinished rebuild when a newer pair arrives.
            combine(getBrowseMenuUseCase(), observeBrowseMenuState()) { items, selectedPageId ->
                Pair(items, selectedPageId)
            }.collectLatest { pair ->
                val items = pair.first.map { it.toMenuItem() }
                // selectedMenuItemPosition indexes the full items list, not the shortened list,
                // and is -1 when no item id matches the selected page id.
                reduce {
                    copy(
                        menu = menu.copy(
                            menuItems = items,
                            // The list entries leave out the first menu item.
                            menuItemsForList = if (items.isEmpty()) {
                                emptyList()
                            } else {
                                // For items [A, B, C] the list gets [B, C]; the empty check is
                                // needed because subList(1, 0) throws.
                                items.subList(1, items.size)
                            },
                            selectedMenuItemPosition = items.indexOfFirst { it.id == pair.second },
                        ),
                    )
                }
            }
        }
    }

    override fun handleEvent(
        event: ItemPickerEvent,
        currentState: BrowseMenuUiState,
    ) {
        when (event) {
            is TextOnlyItemSelected -> {
                // Logs and stores the chosen id before navigating back; closing the picker
                // navigates back and leaves the selection unchanged.
                analytics.onEvent(BrowseEventStub(event.item.id))
                setBrowseMenuState.onItemSelected(event.item.id)
                navigate(BrowseMenuAction.NavigateBack)
            }

            ItemPickerClosed -> navigate(BrowseMenuAction.NavigateBack)
        }
    }
}
