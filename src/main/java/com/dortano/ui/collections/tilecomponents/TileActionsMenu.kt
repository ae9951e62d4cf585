/*
 * Draws a small tappable pill with three dots and can show a tooltip anchored to it. Both public
 * composables delegate to ActionDotsInternal, and ActionDots also adds padding that depends on the
 * window width. On each layout pass, the internal composable records the pill's size and its
 * centre in window coordinates. A derived state checks that centre against the screen bounds and
 * the top navigation height. The tooltip is composed only when the caller asks for it, the anchor
 * passes that check and the accessibility flag is false.
 */
package com.dortano.ui.collections.tilecomponents

import android.util.DisplayMetrics
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.TooltipPresenter
import navigation.components.getTopNavHeight
import responsive.whenWindowWidthSizeClass

/**
 * Renders 3 dots in a horizontal row.
 */
@Composable
fun ActionDots169(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
    onTooltipClick: () -> Unit = {},
    onTooltipShown: () -> Unit = {},
) {
    // Passes the caller's modifier through unchanged, so unlike ActionDots this adds no top or end
    // padding.
    ActionDotsInternal(modifier = modifier, showTooltip = showTooltip, onTooltipShown = onTooltipShown, onClick = onClick, onTooltipClick = onTooltipClick)
}

/**
 * Renders 3 dots in a horizontal row, padded on the top and end by an amount that depends on the window width.
 */
@Composable
fun ActionDots(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
    onTooltipClick: () -> Unit = {},
    onTooltipShown: () -> Unit = {},
) {
    // The padding is applied before ActionDotsInternal sets the Canvas size, so it adds space
    // outside the pill rather than shrinking it.
    ActionDotsInternal(
        modifier = modifier.padding(
            top = whenWindowWidthSizeClass(compact = 8.dp, medium = 12.dp),
            end = whenWindowWidthSizeClass(compact = 8.dp, medium = 12.dp),
        ),
        showTooltip = showTooltip,
        onTooltipShown = onTooltipShown,
        onClick = onClick,
        onTooltipClick = onTooltipClick
    )
}

@Composable
private fun ActionDotsInternal(onTooltipClick: () -> Unit, onClick: () -> Unit, onTooltipShown: () -> Unit, showTooltip: Boolean, modifier: Modifier = Modifier) {
    // Stays at the origin until the first layout pass, and isAnchorVisible rejects x = 0, so no
    // tooltip appears before positioning.
    var anchorPosition: Offset by remember { mutableStateOf(Offset(0.0f, 0.0f)) }
    var anchorSize: IntSize by remember { mutableStateOf(IntSize(0, 0)) }
    // Compact windows get a 25 by 8 dp pill with 3 dp dots, and medium windows get 32 by 10 dp
    // with 4 dp dots.
    val width = whenWindowWidthSizeClass(compact = 25.dp, medium = 32.dp)
    val height = whenWindowWidthSizeClass(compact = 8.dp, medium = 10.dp)
    val dotSize = whenWindowWidthSizeClass(compact = 3.dp, medium = 4.dp)
    val rowBackground = Theme.colorScheme.screen.surface
    val dotsColor = Theme.colorScheme.content.onSurface
    val interaction = remember { MutableInteractionSource() }
    // When this is true, showMenu below is false, so the tooltip is suppressed.
    val ariaHidden = LocalAccessibilityState.current

    val density = LocalDensity.current
    // Rounded to whole pixels so it can be compared with the window-space y coordinate in
    // isAnchorVisible.
    val topNavHeightPx = with(density) { getTopNavHeight().roundToPx() }
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    // The tooltip is only shown while the anchor lies on screen and below the top navigation
    val isMenuVisible = remember(topNavHeightPx, displayMetrics) { derivedStateOf { isAnchorVisible(anchorPosition, displayMetrics, topNavHeightPx) } }
    Canvas(
        modifier =
            modifier
                .clearAndSetSemantics {
                    // Clearing the semantics hides the dots' own semantics and leaves only this
                    // tag for tests.
                    testTag = "actions-menu-button"
                }
                .size(
                    width = width,
                    height = height
                )
                .onGloballyPositioned { coords ->
                    anchorSize = coords.size
                    // The anchor is the pill's centre: at density 2 a compact pill is 50 px wide,
                    // giving x = 25.
                    val x = anchorSize.width / 2f
                    val y = anchorSize.height / 2f
                    // Writing this state makes isMenuVisible recompute whenever the pill moves,
                    // for example while scrolling.
                    anchorPosition = coords.localToWindow(
                        Offset(
                            x,
                            y
                        )
                    )
                }.clip(RoundedCornerShape(8.dp))
                .clickable(interactionSource = interaction, indication = LocalIndication.current, onClick = onClick)
    ) {
        with(this) {
            // Converts the captured dp sizes with the Canvas density so the drawing matches the
            // size modifier.
            val w = width.toPx()
            val h = height.toPx()
            val dotRadius = dotSize.toPx() / 2f

            // Full-height pill background
            drawRoundRect(
                color = rowBackground,
                topLeft = Offset.Zero,
                size = Size(w, h),
                cornerRadius = CornerRadius(8f, 8f),
            )

            // Three centered dots
            val cy = h / 2f
            // The dots sit at a quarter, a half and three quarters of the width: with w = 50 px,
            // their centres are at 12.5, 25 and 37.5 px.
            drawCircle(color = dotsColor, radius = dotRadius, center = Offset(w / 4f, cy)) // left dot
            drawCircle(color = dotsColor, radius = dotRadius, center = Offset(w / 2f, cy)) // center dot
            drawCircle(color = dotsColor, radius = dotRadius, center = Offset(w * 3f / 4f, cy)) // right dot
        }
    }
    // onTooltipShown runs once each time the tooltip starts showing.
    val showMenu = showTooltip && isMenuVisible.value && !ariaHidden
    // LaunchedEffect(Unit) leaves composition when showMenu turns false, so it runs again on the
    // next false-to-true change.
    if (showMenu) {
        LaunchedEffect(Unit) { onTooltipShown() }
        TooltipPresenter(anchorPosition, anchorSize, onTooltipClick, ActionDotsSingletons.getActionDotsTooltipLambda)
    }
}

/**
 * All bounds are strict, so a centre exactly on an edge counts as hidden. For example, with a top
 * bar of 112 px, an anchor at y = 100 is rejected even though it lies on screen.
 */
@Suppress("MagicNumber")
fun isAnchorVisible(anchorPosition: Offset, displayMetrics: DisplayMetrics, topNavHeight: Int): Boolean {
    val x = anchorPosition.x
    val y = anchorPosition.y
    return (x < displayMetrics.widthPixels && x > 0f) && (y < displayMetrics.heightPixels && y > 0f && y > topNavHeight)
}
