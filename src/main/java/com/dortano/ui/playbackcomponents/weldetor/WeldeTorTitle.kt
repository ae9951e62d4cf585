/*
 * Measures a row title through subcomposition and reports a width based on the widest title
 * measured so far. WeldeTorTitle passes its constraints to layoutTitle. That function measures the
 * text, raises the shared titleWidth state if this title is wider, and sizes the layout to that
 * width plus 16dp.
 */
package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
internal fun WeldeTorTitle(rowTitle: String, titleWidth: MutableState<Int>) {
    SubcomposeLayout { constraints ->
        layoutTitle(rowTitle, titleWidth, constraints)
    }
}

private fun SubcomposeMeasureScope.layoutTitle(
    rowTitle: String,
    titleWidth: MutableState<Int>,
    constraints: Constraints
): MeasureResult {
    // The slot id includes the title text, so a different title gets its own slot. Only the first
    // measurable from the slot is measured.
    val titlePlaceable = subcompose("SettingRowTitle$rowTitle") {
        Text(
            text = rowTitle,
            color = Color.b.k(),
            style = Theme.typography.title
        )
    }
        .first().measure(constraints)

    // Keeps the widest title seen so far, so that all rows share the same title width
    if (titlePlaceable.width > titleWidth.value) {
        titleWidth.value = titlePlaceable.width
    }

    // Example: if the widest title is 200px and 16dp rounds to 32px at density 2, the layout is
    // 232px wide.
    val maxXPosition = (titleWidth.value.toFloat() + 16.dp.roundToPx()).toInt()
    return layout(
        maxXPosition,
        titlePlaceable.height
    ) {
        // At x 0, placeRelative puts the title on the start edge, which is the right edge in
        // right-to-left layouts, so the 16dp gap falls after the text.
        placeTitle(titlePlaceable)
    }
}

private fun Placeable.PlacementScope.placeTitle(titlePlaceable: Placeable) {
    titlePlaceable.placeRelative(0, 0)
}
