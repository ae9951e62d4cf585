package com.dortano.ui.itempicker

/**
 * Singleton picker event with no payload; as a data object, every reference is equal.
 */
data object ItemPickerClosed : ItemPickerEvent
