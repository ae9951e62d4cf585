package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Outlines a tile while it holds focus (keyboard / D-pad), so the focused tile stands out; when
 * [enabled] is false the modifier is left as it is.
 */
internal fun Modifier.tileFocusEffect(enabled: Boolean): Modifier = if (!enabled) this else composed {
    var isFocused by remember { mutableStateOf(false) }
    val color = if (isFocused) Theme.colorScheme.content.onSurface else Color.Transparent
    onFocusChanged { isFocused = it.isFocused }
        .border(width = 2.dp, color = color)
        .focusable()
}
