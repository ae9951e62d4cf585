/*
 * Classifies a fold's posture and decides whether a window layout update moved the device into or
 * out of the tabletop or book posture. Both postures need a half-opened fold, and orientation
 * tells them apart.
 */
package com.galratec.ui.foldable

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo

fun isTableTop(foldingFeature: FoldingFeature): Boolean = foldingFeature.hasTableTopPosture()
fun isBook(foldingFeature: FoldingFeature): Boolean = foldingFeature.hasBookPosture()

fun hasFoldingChanged(
    oldLayoutInfo: WindowLayoutInfo,
    newLayoutInfo: WindowLayoutInfo
): Boolean {
    // Only the first folding feature of each layout is compared, and if either layout has none the
    // result is false.
    val prevFoldingFeature =
        oldLayoutInfo.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull() ?: return false
    val currentFoldingFeature =
        newLayoutInfo.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull() ?: return false
    // Example: half-opened and horizontal before, flat after, gives tabletop true then false, so
    // this returns true.
    return prevFoldingFeature.hasTableTopPosture() != currentFoldingFeature.hasTableTopPosture() ||
            prevFoldingFeature.hasBookPosture() != currentFoldingFeature.hasBookPosture()
}

/**
 * Indicates whether a fold is in the tabletop posture.
 */
private fun FoldingFeature.hasTableTopPosture(): Boolean =
    state == FoldingFeature.State.HALF_OPENED &&
            orientation == FoldingFeature.Orientation.HORIZONTAL

/**
 * Indicates whether a fold is in the book posture.
 */
private fun FoldingFeature.hasBookPosture(): Boolean =
    state == FoldingFeature.State.HALF_OPENED &&
            orientation == FoldingFeature.Orientation.VERTICAL
