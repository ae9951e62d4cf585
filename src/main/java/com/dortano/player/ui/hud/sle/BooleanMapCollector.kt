package com.dortano.player.ui.hud.sle

import app.torvivik.TorviVikVisibilityState
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException if a value is not a
        // TorviVikVisibilityState, despite the generic T.
        val data = (value as TorviVikVisibilityState).isTorviVikVisible
        return downstream.emit(data)
    }

}
