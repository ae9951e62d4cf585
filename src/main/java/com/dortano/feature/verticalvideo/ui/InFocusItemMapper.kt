/*
 * Maps the current outer and inner page to a focus report for one item: an event when both pages
 * match this item's pages, otherwise null.
 */
package com.dortano.feature.verticalvideo.ui

import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.player.ui.ViewId

internal class InFocusItemMapper(
    private val outerPage: Int,
    private val innerPage: Int,
    private val playerId: ViewId,
    private val collection: VerticalCollectionUiModel,
    private val item: VerticalCollectionUiModel.Item,

) : suspend (Int, Int) -> VerticalVideoEvent.InFocusItemReportEvent? {
    /**
     * For example, a mapper built for pages (2, 0) returns an event for (2, 0), and null for (2,
     * 1) or (3, 0).
     */
    override suspend fun invoke(currentOuterPage: Int, currentInnerPage: Int): VerticalVideoEvent.InFocusItemReportEvent? = if (currentOuterPage == outerPage && currentInnerPage == innerPage) {
        VerticalVideoEvent.InFocusItemReportEvent(
            playerId,
            outerPage,
            currentInnerPage,
            collection,
            item,
        )
    } else {
        null
    }
}
