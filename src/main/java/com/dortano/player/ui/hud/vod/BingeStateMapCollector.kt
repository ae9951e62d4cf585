/*
 * Wraps each value in a BingeState with isVisible set to it; any value that is not a Boolean fails
 * the cast.
 */
package com.dortano.player.ui.hud.vod

import app.binge.BingeState
import kotlinx.coroutines.flow.FlowCollector

class BingeStateMapCollector<T>(
    private val collector: FlowCollector<BingeState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(BingeState(isVisible = value as Boolean))
    }
}
