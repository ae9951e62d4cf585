package com.dortano.feature.search.ui.screens.search

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Runs the given action on every tap, used to drop focus from the search bar.
internal class SearchScreenPointerHandler(
    private val onClearFocus: () -> Unit,
) : PointerInputEventHandler {
    /**
     * detectTapGestures suspends for as long as the modifier stays attached, calling onClearFocus
     * once per completed tap and not for drags.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { _: Offset ->
                onClearFocus()
            },
        )
    }
}
