/*
 * Creates and remembers the overlay's gesture state. The state is bound to a coroutine scope that
 * is cancelled when this composable leaves composition.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.IntOffset
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipLayoutState
import com.galratec.feature.courtsidelive.ui.components.inapppip.PipPosition

@Composable
internal fun rememberInAppPipGestureState(
    initialOffset: IntOffset,
    initialPosition: PipPosition,
    initialLayoutState: InAppPipLayoutState,
    onPipOffsetChange: (IntOffset) -> Unit,
    onPipPositionChange: (PipPosition) -> Unit
): InAppPipGestureState {
    val coroutineScope = rememberCoroutineScope()
    // initialLayoutState is not a key, so later layout changes must go through updateLayoutState.
    // A new offset, a new position or a new callback instance does build a fresh state, which
    // resets its animation and its initialization flag.
    return remember(
        initialOffset,
        initialPosition,
        onPipOffsetChange,
        onPipPositionChange
    ) {
        InAppPipGestureState(
            coroutineScope = coroutineScope,
            initialLayoutState = initialLayoutState,
            initialOffset = initialOffset,
            initialPosition = initialPosition,
            onPipOffsetChange = onPipOffsetChange,
            onPipPositionChange = onPipPositionChange
        )
    }
}
