package app.accessibility

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

internal class DefaultAccessibilityLabels(
    private val labels: Labels
) : AccessibilityLabels {

    /**
     * Example with isBinge true and title "Pilot": the label is formatted with an empty title,
     * then ", Pilot" is appended; a null title appends nothing.
     */
    override fun accessibilityLabel(
        title: String?,
        seasonNumber: Int,
        episodeNumber: Int,
        isBinge: Boolean
    ): String {
        // In binge mode the title is appended after the formatted label instead of being part of it
        return labels.getFormattedString(
            LabelStringIds.episodeAccessibilityLabel,
            *arrayOf(
                "TITLE" to ((if (isBinge) null else title) ?: ""),
                "SEASON" to seasonNumber.toString(),
                "EPISODE" to episodeNumber.toString()
            )
        ) + if (isBinge && title != null) {
            ", $title"
        } else {
            ""
        }
    }

    /**
     * Uses the series label id with the series name in the title slot.
     */
    override fun seriesLabel(seriesName: String, seasonNumber: Int, episodeNumber: Int) = labels.getFormattedString(
        LabelStringIds.seriesAccessibilityLabel,
        *arrayOf(
            "TITLE" to seriesName,
            "SEASON" to seasonNumber.toString(),
            "EPISODE" to episodeNumber.toString()
        )
    )

    /**
     * Reuses the episode label id with an empty title, so the result matches accessibilityLabel
     * for a null title outside binge mode.
     */
    override fun episodeLabel(seasonNumber: Int, episodeNumber: Int) = labels.getFormattedString(
        LabelStringIds.episodeAccessibilityLabel,
        *arrayOf(
            "TITLE" to "",
            "SEASON" to seasonNumber.toString(),
            "EPISODE" to episodeNumber.toString()
        )
    )
}
