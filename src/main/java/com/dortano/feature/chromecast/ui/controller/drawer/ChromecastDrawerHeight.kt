/*
 * Animates a drawer's height between ChromecastDrawerDimens.spacerHeight() and zero over 500 ms
 * whenever isVisible changes. The public extension delegates to a private one wrapped in composed,
 * so each use site keeps its own animation state. A layout modifier then measures the child at
 * exactly the full incoming max width and the current animated height.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Animates the height of the composable,
 * based on the [isVisible] state
 */
fun Modifier.withAnimatedChromecastDrawerHeight(isVisible: Boolean): Modifier {
    return this
        .applyHeightAnimation(isVisible)
}

/**
 * Animates the height of the composable,
 * based on the [isVisible] state
 */
private fun Modifier.applyHeightAnimation(isVisible: Boolean) = this.composed {
    val animatedHeight = animateDpAsState(
        targetValue = if (isVisible) {
            ChromecastDrawerDimens.spacerHeight()
        } else {
            0.dp
        },
        animationSpec = tween(durationMillis = 500),
        label = "AnimatedChromecastSpacerBoxSize",
    )

    // The animated value is read inside the measure block, so each animation frame triggers a
    // relayout. The height in pixels is truncated, so 24.6 px becomes 24.
    this.layout { measurable, constraints ->
        val placeable = measurable.measure(
            Constraints.fixed(
                width = constraints.maxWidth,
                height = animatedHeight.value.toPx().toInt(),
            ),
        )
        layout(
            width = placeable.width,
            height = placeable.height,
        ) {
            placeable.placeRelative(0, 0)
        }
    }
}
