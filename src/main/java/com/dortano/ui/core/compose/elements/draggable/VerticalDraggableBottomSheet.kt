/*
 * Shows a bottom sheet that the user drags vertically between an Expanded anchor at offset 0 and a
 * Closed anchor at the sheet's measured height, with AnchorDraggableState holding the offset and
 * the anchors. Drag deltas and release velocity from the draggable modifier are passed to that
 * state in coroutines. The sheet's graphics layer reads the offset back to move the sheet.
 * rememberVerticalDraggableState creates the state, adds back-press closing and reports when
 * closing starts and ends.
 */
package com.dortano.ui.core.compose.elements.draggable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorDraggableState.AnchorState
import com.dortano.ui.core.compose.elements.AnchorDraggableState.AnchorState.Closed
import com.dortano.ui.core.compose.elements.AnchorDraggableState.AnchorState.Expanded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Both the backdrop and the sheet are shown in a full-size box, with the sheet aligned to the
 * bottom. The caller's modifier is applied to the sheet only, not to the box.
 */
@Composable
fun VerticalDraggableBottomSheet(
    anchorDraggableState: AnchorDraggableState,
    modifier: Modifier = Modifier,
    onDragStart: () -> Unit = {},
    backdrop: @Composable () -> Unit = {},
    header: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The draggable callback is not suspending, so each delta starts its own coroutine in the
    // composition scope before reaching onDrag.
    val draggableState = rememberDraggableState { delta ->
        coroutineScope.launch {
            anchorDraggableState.onDrag(delta)
        }
    }

    // The sheet stays visible unless both anchors are Closed and nothing is running. For example,
    // while closing from Expanded, the current anchor is still Expanded, so the sheet keeps
    // drawing until the animation ends.
    if (
        anchorDraggableState.currentAnchor !is Closed ||
        anchorDraggableState.targetAnchor !is Closed ||
        anchorDraggableState.isRunning()
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            backdrop()
            SheetContent(
                anchorDraggableState = anchorDraggableState,
                draggableState = draggableState,
                onDragStart = onDragStart,
                coroutineScope = coroutineScope,
                content = content,
                header = header,
                modifier = modifier.align(Alignment.BottomCenter)
            )
        }
    } else {
        // Closed and idle: the sheet is only measured, so its anchors stay up to date without placing it.
        SubcomposeLayout { constraints ->
            subcompose("measure") {
                // No modifier is passed here, so the sheet is measured without the bottom
                // alignment, but it still reports its height to the anchors.
                SheetContent(
                    anchorDraggableState = anchorDraggableState,
                    draggableState = draggableState,
                    onDragStart = onDragStart,
                    coroutineScope = coroutineScope,
                    content = content,
                    header = header,
                )
            }.first().measure(constraints)

            // This layout has zero size and places nothing, so the measured sheet takes no room
            // and is never drawn.
            layout(0, 0) {
            }
        }
    }
}

/**
 * Column with [header] and [content] that follows the offset of [anchorDraggableState]
 * and can be dragged vertically.
 *
 * @param anchorDraggableState The state representing this drag-able bit
 * @param draggableState The [DraggableState] to pass to the draggable modifier.
 * @param onDragStart A callback to hook into for when a user initiates a draggable.
 * @param coroutineScope A scope to launch draggable updates within.
 * @param content A content block to place within the UI
 * @param header A block placed in a full-width row above [content].
 * @param modifier A modifier to pass for additional customisations.
 */
@Composable
private fun SheetContent(
    anchorDraggableState: AnchorDraggableState,
    draggableState: DraggableState,
    onDragStart: () -> Unit,
    coroutineScope: CoroutineScope,
    content: @Composable ColumnScope.() -> Unit,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // graphicsLayer comes first so the translation moves the whole column, drag area included. The
    // caller's modifier is appended last.
    Column(
        modifier = Modifier
            .graphicsLayer {
                // The offset is read inside the layer block, so offset changes update the layer
                // without recomposing the column. An offset of 0 leaves the sheet in place, and an
                // offset equal to its height pushes it just below its bottom-aligned position.
                this.translationY = anchorDraggableState.getOffset()
            }
            .draggable(
                orientation = Orientation.Vertical,
                state = draggableState,
                onDragStarted = {
                    onDragStart()
                },
                onDragStopped = { velocity ->
                    coroutineScope.launch {
                        // The release velocity in pixels per second goes to the state, which
                        // decides where the sheet settles.
                        anchorDraggableState.onDragStopped(velocity)
                    }
                },
            )
            .onSizeChanged { size ->
                anchorDraggableState.updateAnchors(
                    mapOf(
                        Expanded to 0f,
                        Closed() to size.height.toFloat(),
                    ),
                )
            }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header row takes the full width, so a header can span the sheet even when the
        // content is narrower.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            header()
        }
        content()
    }
}

/**
 * Builds the sheet state once, registers back handling while the sheet is open, and fires the
 * close callbacks on anchor changes.
 */
@Composable
fun rememberVerticalDraggableState(
    initialState: AnchorState,
    previewState: AnchorState,
    onCloseStart: () -> Unit,
    onCloseEnd: () -> Unit
): AnchorDraggableState {
    val isPreview = LocalInspectionMode.current

    val density = LocalDensity.current

    val coroutineScope = rememberCoroutineScope()
    // remember has no keys, so density and the chosen initial state are captured only at first
    // composition. Later changes to initialState or previewState are ignored.
    val anchorDraggableState = remember {
        AnchorDraggableState(
            density,
            animationDuration = 500.milliseconds,
            initialState = if (isPreview) {
                previewState
            } else {
                initialState
            },
        )
    }

    // Back is intercepted only while the sheet is Expanded or heading there, so a closed sheet
    // leaves back presses to other handlers.
    if (
        anchorDraggableState.currentAnchor is Expanded ||
        anchorDraggableState.targetAnchor is Expanded
    ) {
        BackHandler {
            coroutineScope.launch {
                anchorDraggableState.animateTo(Closed())
            }
        }
    }

    // This runs on first composition and whenever the target or the callback changes. It therefore
    // also fires at start if the initial state is Closed.
    LaunchedEffect(onCloseStart, anchorDraggableState.targetAnchor) {
        if (anchorDraggableState.targetAnchor is Closed) {
            onCloseStart()
        }
    }

    // The same keying applies here. onCloseEnd fires once the current anchor settles on Closed, or
    // at start when the sheet begins closed.
    LaunchedEffect(onCloseEnd, anchorDraggableState.currentAnchor) {
        if (anchorDraggableState.currentAnchor is Closed) {
            onCloseEnd()
        }
    }

    return anchorDraggableState
}
