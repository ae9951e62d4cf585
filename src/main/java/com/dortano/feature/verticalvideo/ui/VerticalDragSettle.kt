/*
 * Settles the vertical draggable sheet by animating it to the expanded anchor, suspending while
 * that call runs.
 */
package com.dortano.feature.verticalvideo.ui

import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorState
import kotlinx.coroutines.CoroutineScope

internal class VerticalDragSettle(
    private val verticalDraggableState: AnchorDraggableState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        verticalDraggableState.animateTo(AnchorState.Expanded)
    }
}
