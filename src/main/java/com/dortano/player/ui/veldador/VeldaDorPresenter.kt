/*
 * Binds a list of content items to a button and a VeldaDorView. Each non-empty list that is not
 * equal to the last bound one picks the button text by whether any item is a
 * RecommendationsTileModel. It then wires the button and item clicks to the given callbacks and
 * passes the same text and list to the view.
 */
package com.dortano.player.ui.veldador

import android.widget.TextView
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import qb0.ContentItem
import qb0.RecommendationsTileModel

@Instrumented
internal class VeldaDorPresenter(
    labels: Labels,
    private val btnVeldaDor: TextView,
    private val veldaDorView: VeldaDorView,
    private val onBtnClickListener: () -> Unit,
    private val onItemClickListener: (ContentItem) -> Unit
) {
    private val contentLabel = labels.getFormattedString(LabelStringIds.veldaDorRecommendationsLabel)

    private val noContentLabel = labels.getFormattedString(LabelStringIds.veldaDorDefaultLabel)

    /**
     * Last bound list, compared with ==, so a new list holding equal items in the same order is
     * skipped.
     */
    private var currentModels: List<ContentItem>? = null

    fun bindModels(models: List<ContentItem>) {
        // An empty list keeps the previous binding and the stored list unchanged.
        if (models.isEmpty()) {
            return
        }
        if (models == currentModels) {
            return
        }
        currentModels = models

        val containsAdLabel = models.any { it is RecommendationsTileModel }

        val buttonLabel =
            if (containsAdLabel) {
                contentLabel
            } else {
                noContentLabel
            }

        btnVeldaDor.text = buttonLabel
        btnVeldaDor.setOnClickListener {
            ViewInstrumentation.onClick(it)
            onBtnClickListener()
        }

        veldaDorView.setOnItemClickListener { tile ->
            onItemClickListener(tile)
        }

        veldaDorView.setTitleAndAssets(buttonLabel, models)
    }
}
