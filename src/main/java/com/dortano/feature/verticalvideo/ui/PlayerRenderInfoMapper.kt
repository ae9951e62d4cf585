/*
 * Classifies the player at a fixed outer page against the current pager position: focused when the
 * outer pages match, adjacent when isNeighbourPage says the pages neighbour, and otherwise not
 * adjacent.
 */
package com.dortano.feature.verticalvideo.ui

import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent.PlayerAttachEvent.FocusChange
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent.PlayerAttachEvent.FocusChange.FocusType.NewFocus
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent.PlayerAttachEvent.FocusChange.InBoundsAdjacent
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent.PlayerAttachEvent.FocusChange.InBoundsFocus
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent.PlayerAttachEvent.FocusChange.InBoundsNotAdjacent
import com.dortano.player.ui.ViewId

internal class PlayerRenderInfoMapper(private val outerPage: Int, private val playerId: ViewId) : suspend (Int, Int) -> FocusChange {
    /**
     * The inner page does not affect the focus case, so outer page 3 with current pages (3, 5)
     * yields InBoundsFocus.
     */
    override suspend fun invoke(currentOuterPage: Int, currentInnerPage: Int): FocusChange = if (currentOuterPage == outerPage) {
        InBoundsFocus(
            viewId = playerId,
            focusType = NewFocus,
        )
    } else if (isNeighbourPage(currentOuterPage, outerPage)) {
        // The distance is taken from the current inner page, not from the difference between outer
        // pages.
        InBoundsAdjacent(
            viewId = playerId,
            distance = currentInnerPage,
            focusType = NewFocus,
        )
    } else {
        InBoundsNotAdjacent(
            viewId = playerId,
        )
    }
}
