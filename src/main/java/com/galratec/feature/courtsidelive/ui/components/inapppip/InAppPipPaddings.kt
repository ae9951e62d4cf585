/*
 * Pixel insets from each parent edge, used when clamping and snapping.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

internal data class InAppPipPaddings(
    val top: Int,
    val left: Int,
    val right: Int,
    val bottom: Int,
)
