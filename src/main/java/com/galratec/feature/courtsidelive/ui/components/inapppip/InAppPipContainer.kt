/*
 * Places the in-app picture-in-picture player over a parent of known size. It turns density-based
 * dimensions and the parent size into a layout state and hands that to a remembered gesture state,
 * which reports offset and position changes back through the callbacks. The caller owns the offset
 * and position; this composable only supplies their initial values and later layout updates.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.galratec.feature.courtsidelive.ui.components.inapppip.components.InAppPipContent
import com.galratec.feature.courtsidelive.ui.components.inapppip.components.rememberInAppPipGestureState
import com.dortano.player.ui.ViewId

@Composable
internal fun InAppPipContainer(
    viewId: ViewId,
    parentSize: IntSize,
    pipOffset: IntOffset,
    pipPosition: PipPosition,
    model: InAppPipModel,
    onEvent: (PlayerUiEvent) -> Unit,
    onPipOffsetChange: (IntOffset) -> Unit,
    onPipPositionChange: (PipPosition) -> Unit,
) {
    val dimensions = rememberPipDimensions()
    // The layout state is rebuilt only when the parent size or the dimensions change, so the
    // effect keyed on it below re-runs only on real layout changes.
    val layoutState = remember(parentSize, dimensions) {
        InAppPipLayoutState(parentSize = parentSize, dimensions = dimensions)
    }
    val gestureState = rememberInAppPipGestureState(
        initialOffset = pipOffset,
        initialPosition = pipPosition,
        initialLayoutState = layoutState,
        onPipOffsetChange = onPipOffsetChange,
        onPipPositionChange = onPipPositionChange,
    )

    LaunchedEffect(layoutState) {
        gestureState.updateLayoutState(layoutState)
    }

    // Re-runs whenever the parent size or the dimensions change, passing the caller's current
    // offset each time.
    LaunchedEffect(parentSize, dimensions) {
        gestureState.initializeIfNeeded(parentSize, pipOffset)
    }

    InAppPipContent(
        viewId = viewId,
        gestureState = gestureState,
        model = model,
        onEvent = onEvent,
    )
}
