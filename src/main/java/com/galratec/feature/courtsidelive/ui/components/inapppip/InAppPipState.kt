/*
 * Immutable state for the in-app PiP: whether it shows, its asset and content, offset, position
 * and parent size.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Fields are vals, so updates go through copy(); by default the PiP is hidden and assetId is
 * empty.
 */
data class InAppPipState(
    val showPip: Boolean = false,
    val assetId: String = "",
    val contentId: String? = null,
    val offset: IntOffset = IntOffset(0, -1000),
    val position: PipPosition = PipPosition.RegularRight,
    val parentSize: IntSize = IntSize.Zero,
)
