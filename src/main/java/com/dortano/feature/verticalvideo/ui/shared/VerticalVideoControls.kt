/*
 * Declares the composable contract for a vertical video screen. One hook draws the controls for a
 * single item with its playback progress, and the other draws the collection-level overlay. Both
 * send user actions through onEvent.
 */
package com.dortano.feature.verticalvideo.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.elements.AnchorDraggableState

interface VerticalVideoControls {
    @Composable
    fun renderControls(
        anchorState: AnchorDraggableState,
        state: VerticalVideoState,
        collection: VerticalCollectionUiModel,
        item: VerticalCollectionUiModel.Item,
        viewId: ViewId,
        collectionIndex: Int,
        itemIndex: Int,
        onEvent: (VerticalVideoEvent) -> Unit,
        progress: Float,
    )

    /**
     * onBingeIndex hands a Dp value from the overlay back to the caller.
     */
    @Composable
    fun renderOverlay(
        anchorState: AnchorDraggableState,
        state: VerticalVideoState,
        viewId: ViewId,
        collection: VerticalCollectionUiModel,
        collectionIndex: Int,
        itemIndex: Int,
        onBingeIndex: (Dp) -> Unit,
        onEvent: (VerticalVideoEvent) -> Unit,
    )
}
