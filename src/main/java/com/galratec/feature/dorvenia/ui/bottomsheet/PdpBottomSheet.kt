/*
 * Draws a bottom sheet that slides between two anchors on a shared AnchorDraggableState: expanded
 * at offset 0 and closed at the sheet's measured height. Vertical drag deltas and the release
 * velocity are handed to that state, and its progress sets the sheet's alpha. Scale and horizontal
 * translation come from caller lambdas keyed by index. The content is shown only once the item has
 * loaded.
 */
package com.galratec.feature.dorvenia.ui.bottomsheet

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorState
import kotlinx.coroutines.launch

@Composable
fun PdpBottomSheet(
    item: LazyItem<DorveNiaUiModel>,
    drawableState: AnchorDraggableState,
    index: Int,
    getScale: (index: Int) -> Float,
    getTranslationX: (index: Int, containerWidth: Float) -> Float,
    modifier: Modifier = Modifier,
    content: @Composable (DorveNiaUiModel) -> Unit,
) {
    // True in inspection mode, such as previews, and passed to progress as isPreview.
    val reduceMotion = LocalInspectionMode.current

    val coroutineScope = rememberCoroutineScope()

    // The draggable callback is not suspending, so each delta starts its own coroutine to forward
    // it to the anchored state.
    val draggableState = rememberDraggableState { delta ->
        coroutineScope.launch {
            drawableState.dragTo(offset = delta)
        }
    }
    // The anchors are rebuilt whenever the size changes. For example, a 600 px tall sheet gets
    // Expanded at 0f and Closed at 600f.
    Column(
        modifier = modifier
            .graphicsLayer {
                // These lambdas are read inside the layer block, so they run when the layer is
                // updated rather than during composition.
                scaleX = getScale(index)
                scaleY = getScale(index)
                // The width passed is the layer's size in pixels.
                translationX = getTranslationX(index, size.width)
            }
            .fillMaxWidth()
            .onSizeChanged { size ->
                drawableState.updateAnchors(
                    mapOf(
                        AnchorState.Expanded to 0f,
                        AnchorState.Closed() to size.height.toFloat(),
                    ),
                )
            }
            .draggable(
                state = draggableState,
                orientation = Orientation.Vertical,
                onDragStopped = { velocity ->
                    coroutineScope.launch {
                        // The fling velocity on release is left to the anchored state to settle.
                        drawableState.onDragStopped(velocity)
                    }
                },
            )
            .graphicsLayer {
                // This sits in a separate layer after draggable, so alpha follows the drag
                // progress.
                alpha = drawableState.progress(isPreview = reduceMotion)
            },
        verticalArrangement = Arrangement.Bottom,
    ) {
        // Loading and error items draw nothing inside the column.
        when (item) {
            is LazyItem.LoadingItem -> {}
            is LazyItem.LoadedItem -> PdpBottomSheetContent(
                item = item,
                content = content,
            )

            is LazyItem.ErrorItem -> {}
        }
    }
}

/**
 * Stacks the caller's content at the top-start of a full-width column and passes it the loaded
 * value.
 */
@Composable
private fun PdpBottomSheetContent(
    item: LazyItem.LoadedItem<DorveNiaUiModel>,
    content: @Composable (DorveNiaUiModel) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content(item.value)
    }
}
