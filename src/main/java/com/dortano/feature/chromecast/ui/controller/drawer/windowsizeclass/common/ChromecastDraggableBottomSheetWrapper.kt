/*
 * Hosts a Material3 bottom sheet scaffold whose sheet has a transparent container, and shares two
 * values with both the sheet body and the content behind it. The first is the sheet body's
 * measured height in pixels. The second is a 0–1 progress from the peek height to that full
 * height. The measured height is written from the sheet's size callback and read back into the
 * progress calculation, so progress is only meaningful after the first layout. A separate effect
 * runs a caller-supplied action whenever the sheet is not expanded.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerDimens
import com.dortano.ui.design.Theme
import dimensions.responsiveDimension
import units.dpToPx

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChromecastDraggableBottomSheetWrapper(
    scaffoldState: BottomSheetScaffoldState,
    outerContent: @Composable (() -> Float, () -> Float) -> Unit,
    sheetContent: @Composable (() -> Float, () -> Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier,
        propagateMinConstraints = false,
    ) {
        // Measured sheet height in pixels. It stays 0 until onSizeChanged first fires, and
        // remember keeps it across recompositions.
        val sheetOffset = remember { mutableFloatStateOf(0f) }

        val maxHeightPx = constraints.maxHeight
        val density = LocalDensity.current
        val peekHeightPx = with(density) { ChromecastDrawerDimens.sheetPeekHeight.toPx() }
        // Despite its name this is a Float progress in 0..1, not a Boolean; it is passed through
        // unchanged as the second lambda.
        val isDragging by calculateDraggingProgress(
            scaffoldState = scaffoldState,
            maxHeightPx = maxHeightPx,
            peekHeightPx = peekHeightPx,
            maxOffset = { sheetOffset.getSheetOffset().toInt() },
        )

        BottomSheetScaffold(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .padding(horizontal = responsiveDimension(0.dp, 8.dp, 0.dp).value)
                        .graphicsLayer {
                            clip = true
                            // At progress 0 there is no shift; at progress 1 the body is pushed
                            // down by the full peekHeightOffset, interpolated linearly in between.
                            translationY = dpToPx(lerp(0.dp, ChromecastDrawerDimens.peekHeightOffset, isDragging))
                        }
                        .fillMaxSize()
                        .onSizeChanged {
                            // This height becomes the denominator's upper bound in
                            // calculateDraggingProgress, so a resize changes the progress scale.
                            sheetOffset.setSheetOffset(it.height.toFloat())
                        }
                        .background(Theme.colors.background.primary)
                        .padding(ChromecastDrawerDimens.peekHeightOffset)
                        .navigationBarsPadding(),
                ) {
                    // Values are passed as lambdas, so each child reads them only where it invokes
                    // them.
                    sheetContent(
                        { sheetOffset.getSheetOffset() },
                        { isDragging },
                    )
                }
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            sheetPeekHeight = ChromecastDrawerDimens.sheetPeekHeight,
            sheetShape = RectangleShape,
            sheetContainerColor = Color.Transparent,
            sheetTonalElevation = 0.dp,
            sheetShadowElevation = 0.dp,
            sheetDragHandle = null,
            containerColor = Color.Transparent,
        ) {
            outerContent(
                { sheetOffset.getSheetOffset() },
                { isDragging },
            )
        }
    }
}

/**
 * Calls action on the first collection if the sheet is not expanded, and again on each change from
 * Expanded to any other value; snapshotFlow suppresses repeats of the same Boolean.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BottomSheetCollapsedEffect(
    bottomSheetState: SheetState,
    action: () -> Unit,
) {
    // Lets the running effect call the newest action without being restarted when the caller
    // passes a new lambda.
    val latestAction by rememberUpdatedState(action)

    // The collector restarts only when a different SheetState instance is supplied.
    LaunchedEffect(bottomSheetState) {
        snapshotFlow { bottomSheetState.currentValue != SheetValue.Expanded }
            .collect { isCollapsed ->
                if (isCollapsed) {
                    latestAction()
                }
            }
    }
}

/**
 * Progress of the sheet from its peek height (0) to its full measured height (1).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun calculateDraggingProgress(
    scaffoldState: BottomSheetScaffoldState,
    maxHeightPx: Int,
    peekHeightPx: Float,
    maxOffset: () -> Int,
): State<Float> {
    // Example: maxHeight 2000, peek 200, sheet height 1800. An offset of 1800 gives
    // (2000-1800-200)/1600 = 0, and an offset of 200 gives 1. Before layout, the offset defaults
    // to 0 and maxOffset is 0, giving 1800/-200 = -9, which is coerced to 0.
    val progress by remember(peekHeightPx, maxHeightPx) {
        derivedStateOf {
            // The offset is unavailable until the sheet has been laid out.
            val sheetOffset = runCatching {
                scaffoldState.bottomSheetState.requireOffset()
            }.getOrDefault(0f)

            ((maxHeightPx - sheetOffset - peekHeightPx) / (maxOffset().toFloat() - peekHeightPx)).coerceIn(0f, 1f)
        }
    }
    // Reading progress above subscribes this composition to every change; the returned State
    // always holds the latest value.
    return rememberUpdatedState(progress)
}

/**
 * Reading floatValue inside derivedStateOf registers a dependency, so progress recomputes after
 * the sheet is resized.
 */
private fun MutableFloatState.getSheetOffset(): Float {
    return this.floatValue
}

private fun MutableFloatState.setSheetOffset(value: Float) {
    this.floatValue = value
}
