/*
 * The pixel offset and docking state the pip settles to after release.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import androidx.compose.ui.unit.IntOffset

internal data class InAppPipSnapTarget(
    val offset: IntOffset,
    val position: PipPosition,
)
