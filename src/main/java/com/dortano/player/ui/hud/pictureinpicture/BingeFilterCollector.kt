/*
 * Filters a stream of next-up items, passing to the wrapped collector only those whose
 * userCanPlayNextItem flag is true.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp.Item

class BingeFilterCollector(
    private val downstream: FlowCollector<Item>,
) : FlowCollector<Item> {
    override suspend fun emit(value: Item) {
        if (value.userCanPlayNextItem) {
            downstream.emit(value)
        }
    }
}
