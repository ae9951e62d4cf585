package com.dortano.ui.itempicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows the items in an [ItemPickerScaffold], each drawn by the menu item of its kind, scrolled to
 * the selected one; closing the picker sends [ItemPickerClosed].
 */
@Composable
fun showItemPicker(
    items: List<ItemPickerData>,
    onEvent: (ItemPickerEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    ItemPickerScaffold(
        items = items,
        itemContent = { item ->
            when (item) {
                is ItemPickerData.TextOnly -> TextOnlyMenuItem(item, onEvent)
                is ItemPickerData.TextWithImage -> ImageTextMenuItem(item, onEvent)
            }
        },
        modifier = modifier,
        selectedItem = items.indexOfFirst { it.isSelected }.takeIf { it >= 0 },
        onClose = { onEvent(ItemPickerClosed) },
    )
}
