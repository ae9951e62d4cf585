/*
 * Exposes the window's focus state as a Flow that composables can collect. The flow is remembered
 * once with the focus value from the first composition, and later focus changes reach it through
 * the effect below.
 */
package com.dortano.ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
public fun rememberWindowFocusedEvents(): Flow<Boolean> {
    val windowInfo: WindowInfo = LocalWindowInfo.current
    val isWindowFocused: Boolean = windowInfo.isWindowFocused
    val focusFlow: MutableStateFlow<Boolean> = remember { MutableStateFlow(isWindowFocused) }
    // The effect restarts only when focus changes. Its first run emits the starting value again,
    // which a MutableStateFlow drops because it equals the current value.
    LaunchedEffect(isWindowFocused) {
        focusFlow.emit(isWindowFocused)
    }
    return focusFlow
}
