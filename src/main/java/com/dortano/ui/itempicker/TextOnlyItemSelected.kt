package com.dortano.ui.itempicker

/**
 * Sent when an entry of the picker is tapped, whichever kind of entry it is.
 */
data class TextOnlyItemSelected(val item: ItemPickerData) : ItemPickerEvent
