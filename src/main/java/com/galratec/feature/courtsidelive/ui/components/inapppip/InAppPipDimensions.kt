/*
 * Converts the pip's fixed dp size and its edge paddings into whole pixels for the current
 * density, so the layout and snap maths never handle dp values.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.galratec.feature.courtsidelive.ui.components.inapppip.components.PipHeight
import com.galratec.feature.courtsidelive.ui.components.inapppip.components.PipWidth

internal data class InAppPipDimensions(
    val pipSize: IntSize,
    val paddings: InAppPipPaddings,
)

@Composable
internal fun rememberPipDimensions(): InAppPipDimensions {
    val density = LocalDensity.current
    /**
     * Keyed on density, so the values are recomputed only when the density changes. The 148dp
     * bottom inset also sets the lowest point applyDrag allows and the bottom snap row.
     */
    return remember(density) {
        InAppPipDimensions(
            pipSize = IntSize(
                width = with(density) { PipWidth.roundToPx() },
                height = with(density) { PipHeight.roundToPx() },
            ),
            paddings = InAppPipPaddings(
                top = with(density) { 32.dp.roundToPx() },
                left = with(density) { 12.dp.roundToPx() },
                right = with(density) { 12.dp.roundToPx() },
                bottom = with(density) { 148.dp.roundToPx() },
            ),
        )
    }
}
