package com.dortano.ui.itempicker

import com.dortano.ui.arch.UiEvent2

/**
 * Sealed picker event type, so implementers must be in this package and module.
 */
sealed interface ItemPickerEvent : UiEvent2
