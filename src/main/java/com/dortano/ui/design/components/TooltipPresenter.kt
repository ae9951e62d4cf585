/*
 * Shows a tooltip card in a focusable popup beside an anchor point, with a rotated white square
 * drawn as its arrow. The popup's position provider first decides whether the tooltip goes above
 * the anchor. It then computes a raw offset with calculateArrowPosition and clamps it to the
 * window with calculatePopupPosition. Both the flip decision and the final offset are kept in
 * state that Arrow reads, so the arrow sits under the anchor's x and on the matching card edge.
 */
package com.dortano.ui.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

@Composable
fun TooltipPresenter(
    anchorPosition: Offset,
    anchorSize: IntSize,
    onDismiss: () -> Unit = { },
    content: @Composable () -> Unit,
) {
    // Converted with the current density, so at density 3 this is 36 px; the same pixel value
    // feeds both the popup placement and the arrow.
    val arrowSize = with(LocalDensity.current) { 12.dp.toPx() } // Arrow size in pixels

    // Manually control the popup offset
    val popupOffset = remember { mutableStateOf(IntOffset.Zero) } // in pixels
    // Written inside calculatePosition and read by Arrow during composition, so the arrow flips to
    // the side the popup was actually placed on.
    val shouldPointDown = remember { mutableStateOf(false) }

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Flips above only when the space below is too small and the space above is
                // enough. For example, with window height 2000, anchor y 1800, popup height 300
                // and arrow 36: 200 < 336 and 1800 >= 336, so the tooltip points down.
                shouldPointDown.value = with(windowSize.height - anchorPosition.y < popupContentSize.height + arrowSize) {
                    this && anchorPosition.y >= popupContentSize.height + arrowSize
                }

                val popUpPosition = calculateArrowPosition(
                    anchorPosition = anchorPosition,
                    anchorSize = anchorSize,
                    popupSize = popupContentSize,
                    arrowSizePx = arrowSize,
                    shouldPointDown = shouldPointDown.value,
                )

                // The clamped offset is stored, not the raw one, because the arrow's x must be
                // measured from where the popup really ends up.
                popupOffset.value = calculatePopupPosition(
                    popupOffset = popUpPosition,
                    windowSize = windowSize,
                    popupSize = popupContentSize,
                )

                return popupOffset.value
            }
        },
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Stays zero until the card is first measured, so a downward arrow briefly sits at
            // arrowSize / 2 as if the card had no height.
            var cardSize by remember { mutableStateOf(IntSize.Zero) }
            // Composed before the card, so it takes an arrow-sized slot above the card, and the
            // card, drawn after it, covers the square's inner half.
            Arrow(
                anchorPosition = anchorPosition,
                popupOffset = popupOffset.value,
                arrowSizePx = arrowSize,
                cardSize = cardSize,
                shouldPointDown = shouldPointDown.value,
            )

            TooltipCard(
                modifier = Modifier
                    .onSizeChanged { cardSize = it },
            ) {
                content()
            }
        }
    }
}

@Composable
private fun TooltipCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium.copy(CornerSize(50.dp)),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp,
        ),
    ) {
        Row(
            modifier = Modifier.padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            content()
        }
    }
}

@Composable
private fun Arrow(
    anchorPosition: Offset,
    popupOffset: IntOffset,
    arrowSizePx: Float,
    cardSize: IntSize,
    shouldPointDown: Boolean,
) {
    val arrowSize = with(LocalDensity.current) { arrowSizePx.toDp() }
    Box(
        modifier = Modifier
            .size(arrowSize)
            .offset {
                // With the slot already arrowSize tall, adding half the arrow puts the square's
                // center on the card's top edge, or on its bottom edge when cardSize.height is
                // added.
                calculateArrowOffsetInCard(
                    anchorPosition = anchorPosition,
                    popupOffset = popupOffset,
                    triangleSize = arrowSizePx,
                    cardSize = cardSize,
                    shouldPointDown = shouldPointDown,
                )
            }
            .graphicsLayer {
                // The 45° turn makes the square a diamond, so the half left outside the card reads
                // as a pointer.
                rotationZ = 45f
            }
            .shadow(elevation = 1.dp)
            .background(Color.White),
    )
}

// Keeps the popup inside the window bounds.
private fun calculatePopupPosition(
    popupOffset: IntOffset,
    windowSize: IntSize,
    popupSize: IntSize,
): IntOffset {
    var x = popupOffset.x
    var y = popupOffset.y
    if (popupOffset.x < 0) {
        x = 0
    } else if (popupOffset.x + popupSize.width > windowSize.width) {
        // For example, with window width 1080, popup width 400 and x 800: since 1200 > 1080, x
        // becomes 680.
        x = windowSize.width - popupSize.width
    }
    if (popupOffset.y < 0) {
        y = 0
    } else if (popupOffset.y + popupSize.height > windowSize.height) {
        y = windowSize.height - popupSize.height
    }
    return IntOffset(x, y)
}

// Position of the arrow relative to the popup content.
private fun calculateArrowOffsetInCard(
    anchorPosition: Offset,
    popupOffset: IntOffset,
    triangleSize: Float,
    cardSize: IntSize,
    shouldPointDown: Boolean,
): IntOffset {
    // Measured from the clamped popup x, so the arrow still lines up with the anchor after
    // clamping. For example, anchor x 500, popup x 420 and arrow 36 give 62.
    val x = (anchorPosition.x - popupOffset.x - triangleSize / 2).toInt()
    val y = if (shouldPointDown) {
        cardSize.height + triangleSize.toInt() / 2
    } else {
        triangleSize.toInt() / 2
    }
    return IntOffset(x, y)
}

// Places the popup above the anchor when pointing down, otherwise below it.
private fun calculateArrowPosition(
    anchorPosition: Offset,
    anchorSize: IntSize,
    popupSize: IntSize,
    arrowSizePx: Float,
    shouldPointDown: Boolean,
): IntOffset {
    // The width is divided as an Int, so 403 / 5 gives 80. An anchor x of 500 then starts the
    // popup at 420, leaving the anchor a fifth of the way in.
    val x = (anchorPosition.x - popupSize.width / 5).toInt()
    val y = if (shouldPointDown) {
        // Subtracts the anchor height, the popup height and half the arrow from the anchor y to
        // place the popup above the anchor.
        anchorPosition.y.toInt() - anchorSize.height - popupSize.height - arrowSizePx.toInt() / 2
    } else {
        anchorPosition.y.toInt() + anchorSize.height - arrowSizePx.toInt() / 2
    }
    return IntOffset(x, y)
}
