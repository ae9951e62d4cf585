/*
 * Contract for a composable Inject that implementers run inside a composition.
 */
package com.galratec.xr.utils

import androidx.compose.runtime.Composable

interface SpatialUiContent {
    @Composable
    fun Inject()
}
