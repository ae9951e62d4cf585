package com.galratec.feature.profiles.ui.setup.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * A [androidx.compose.ui.layout.MeasurePolicy] that places the [Title] above the [Subtitle],
 * 8dp apart, and limits the subtitle's maximum width to the measured width of the title.
 */
internal object SubtitleTitleLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val spacing = 8.dp.roundToPx()

        // The title is assumed to be the first child and always present. The subtitle is optional
        // as the second child, and any further children are ignored.
        val title = measurables[0].measure(constraints)
        val subtitle = measurables
            .getOrNull(1)
            ?.measure(constraints.copy(maxWidth = title.width))

        // The spacing is only added when a subtitle exists. For example, at density 2 a 40px
        // title, 16px gap and 30px subtitle give 86px; with no subtitle the height is 40px.
        val totalHeight = title.height + (subtitle?.let { it.height + spacing } ?: 0)
        // The layout width is the title width alone. The subtitle is capped to that width, so it
        // always fits.
        return layout(title.width, totalHeight) {
            title.place(0, 0)

            if (subtitle != null) {
                val subtitleYPos = title.height + spacing
                subtitle.place(0, subtitleYPos)
            }
        }
    }
}
