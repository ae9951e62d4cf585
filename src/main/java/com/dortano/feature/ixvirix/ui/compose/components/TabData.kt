/*
 * Pairs a tab's x position and width, both as Dp values.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.ui.unit.Dp

internal data class TabData(
    val x: Dp,
    val width: Dp,
)
