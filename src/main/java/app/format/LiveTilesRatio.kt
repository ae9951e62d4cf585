/*
 * Gives the live tile aspect ratio as a float, picked by responsive from compact, expanded and
 * extraExpanded ratios.
 */
package app.format

import adaptive.responsive
import androidx.compose.runtime.Composable
import com.dortano.ui.core.compose.AspectRatio

val LiveTilesRatio: Float
    @Composable
    get() = responsive(
        compact = AspectRatio.ThreeByOne,
        expanded = AspectRatio.SixteenBySix,
        extraExpanded = AspectRatio.ElevenByThree
    ).ratio
