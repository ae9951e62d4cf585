/*
 * Adapts tile selection to the item-click callback. Called with an Id or a raw string, it wraps
 * the id and adds the fixed viewport position.
 */
package com.dortano.ui.collections.rails

import app.tiles3.TrackableItem
import ui.common.ViewportPosition

internal class TileClickHandler(
    private val onItemClick: (TrackableItem.Id, ViewportPosition) -> Unit,
    private val viewportPosition: ViewportPosition
) : (TrackableItem.Id) -> Unit {
    fun onTileSelected(tileId: String) {
        onItemClick.invoke(TrackableItem.Id(tileId), viewportPosition)
    }

    override fun invoke(id: TrackableItem.Id) {
        onTileSelected(id.value)
    }
}
