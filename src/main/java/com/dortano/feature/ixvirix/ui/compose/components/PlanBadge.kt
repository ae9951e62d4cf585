/*
 * Draws a small one-line label that sits above its siblings and is shifted upward by half its own
 * measured height plus the border width. The height is kept in a remembered MutableIntState that
 * two lambdas share. The callback handed to a receives the LayoutCoordinates and writes the
 * height, and offsetProvider reads it to compute the offset. Until a height has been stored, the
 * state holds 0, so the first shift is the border width alone.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.r
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.a
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.core.compose.textElementWithVisibility
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.ixvirix.compose.IxviRixDimensions
import kotlin.math.roundToInt

@Composable
fun PlanBadge(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    text: String? = null,
) {
    // Remembered so that the measured height survives recomposition; onBadgePositioned writes it
    // and offsetProvider reads it.
    val badgeHeight = remember { mutableIntStateOf(0) }

    // When text is null, the default plan badge label from LabelStringIds is used instead.
    val label = text ?: formattedLabelComposable(LabelStringIds.planBadgeDefault)
    textElementWithVisibility(label) {
        val raisedModifier = modifier
            .zIndex(1f)

        // Shifts the badge up by half its measured height plus the border width.
        val offsetProvider = remember<Density.() -> IntOffset> {
            {
                // Worked example: a 21 px badge with a 1 px border gives -(10.5).roundToInt() - 1
                // = -11 - 1 = -12 px, because roundToInt rounds a half upward.
                IntOffset(
                    x = 0,
                    y = -(getBadgeHeight(badgeHeight) / 2f).roundToInt() -
                        IxviRixDimensions.borderWidth.roundToPx(),
                )
            }
        }

        // The offset comes before contentModifier and the padding in the chain, so the whole
        // padded badge moves as one.
        val offsetModifier = raisedModifier
            .absoluteOffset(offsetProvider)
            .r(IxviRixDimensions.sectionSpacing)
            .then(contentModifier)
            .padding(
                horizontal = IxviRixDimensions.labelSpacing,
                vertical = IxviRixDimensions.dividerThickness,
            )

        val onBadgePositioned = remember {
            { coordinates: LayoutCoordinates ->
                setBadgeHeight(badgeHeight, coordinates.size.height)
            }
        }

        val labelModifier = offsetModifier
            .a(onBadgePositioned)

        // The label is kept to a single line at 10 sp, and longer labels are cut off with an
        // ellipsis.
        Text(
            text = label,
            modifier = labelModifier,
            style = mediumStyle(),
            color = Theme.colorScheme.text.badge,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

private fun getBadgeHeight(badgeHeight: MutableIntState): Int = badgeHeight.intValue

private fun setBadgeHeight(badgeHeight: MutableIntState, value: Int) {
    badgeHeight.intValue = value
}
