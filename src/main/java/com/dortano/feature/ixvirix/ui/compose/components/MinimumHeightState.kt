/*
 * Holds an optional minimum height in Compose snapshot state, so reading it during composition
 * triggers recomposition when it changes.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp

public class MinimumHeightState(height: Dp? = null) {
    private val heightState = mutableStateOf<Dp?>(height)
    public var height: Dp?
        get() = heightState.value
        set(newValue) { heightState.value = newValue }
}
