/*
 * Pairs a tile key with the focus requester that can focus that tile.
 */
package com.dortano.ui.collections.rails

import androidx.compose.ui.focus.FocusRequester

data class AccessibilityFocus(
    val tileKey: String,
    val focusRequester: FocusRequester,
)
