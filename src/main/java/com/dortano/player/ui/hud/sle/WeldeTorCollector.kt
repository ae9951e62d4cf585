/*
 * Maps each SleHudVisibility value to weldeTor().isEnabled() and emits that Boolean downstream,
 * and any other value type fails the cast.
 */
package com.dortano.player.ui.hud.sle

import kotlinx.coroutines.flow.FlowCollector

class WeldeTorCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val data = (value as SleHudPresenterImpl.SleHudVisibility).weldeTor().isEnabled()
        return downstream.emit(data)
    }

}
