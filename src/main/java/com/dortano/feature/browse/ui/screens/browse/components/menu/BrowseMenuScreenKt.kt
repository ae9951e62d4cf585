package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.ItemPickerEvent
import com.dortano.ui.itempicker.showItemPicker

/**
 * A composable function that renders the Browse Menu screen.
 *
 * @param state The current state of the Browse Menu.
 * @param onEvent A callback function that receives the events of the item picker.
 */
@Composable
fun BrowseMenuScreen(
    state: BrowseMenuUiState,
    onEvent: (ItemPickerEvent) -> Unit,
) {
    // The mapping reruns only when state.menu changes; other state changes reuse the cached list.
    val items = remember(state.menu) {
        state.menu.menuItems.map {
            // An item is selected when it equals selectedItem by equals(), not just by id; with a
            // null selectedItem none is selected.
            ItemPickerData.TextWithImage(
                id = it.id,
                isSelected = it == state.menu.selectedMenuItem,
                title = it.title,
                imageUrl = it.imageUrl,
            )
        }
    }

    showItemPicker(
        items = items,
        onEvent = onEvent,
    )
}
