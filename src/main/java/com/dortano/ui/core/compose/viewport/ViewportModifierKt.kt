package com.dortano.ui.core.compose.viewport

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf

/**
 * With no provider above, readers of the key get a zero-margin area, which leaves bounds
 * unchanged.
 */
private val key = modifierLocalOf { ViewportTrackerArea() }

/**
 * Modifier local key providing the current [ViewportTrackerArea].
 */
public val viewportAreaKey: ProvidableModifierLocal<ViewportTrackerArea>
    get() = key

/**
 * Attaches the current element to a [ViewportTrackerArea] computing the bounds of the target into visibility window.
 * @param area expression to compute a new bounds from the original ones
 */
public fun Modifier.trackViewport(
    area: (ViewportTrackerArea) -> ViewportTrackerArea
): Modifier = this.then(
    ViewportTrackerAreaModifier(area)
)
