/*
 * Lets items that share one MinimumHeightState grow to match the tallest of them. After layout,
 * each item reports its measured height, and the shared state keeps only the largest. Each item
 * then uses that height as its minimum height.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The default state is remembered per item, so items must be passed the same state to match
 * heights.
 */
@Composable
public fun Modifier.minimumHeightModifier(heightState: MinimumHeightState = remember { MinimumHeightState() }): Modifier {
    val density = LocalDensity.current
    return onGloballyPositioned { coords -> density.updateMinimumHeight(heightState, coords) }
        .defaultMinSize(minHeight = heightState.height ?: Dp.Unspecified)
}

/**
 * Compute the item minimum dimensions to be the same as the highest occupying item.
 */
private fun Density.updateMinimumHeight(heightState: MinimumHeightState, coords: LayoutCoordinates) {
    val newHeight = coords.size.height.toDp()
    // The height only ever grows. For example, reports of 40dp then 56dp store 56dp, and a later
    // 48dp report is ignored.
    if (newHeight > (heightState.height ?: 0.dp)) {
        heightState.height = newHeight
    }
}
