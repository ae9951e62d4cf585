package com.dortano.ui.itempicker

/**
 * One entry of the item picker; id is what a selection reports back, isSelected marks the current
 * choice.
 */
sealed interface ItemPickerData {
    val id: String
    val isSelected: Boolean

    data class TextOnly(
        override val id: String,
        override val isSelected: Boolean,
        val title: String,
        val secondaryText: String,
    ) : ItemPickerData

    data class TextWithImage(
        override val id: String,
        override val isSelected: Boolean,
        val title: String,
        val imageUrl: String?,
    ) : ItemPickerData
}
