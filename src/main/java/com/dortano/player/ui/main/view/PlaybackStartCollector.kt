/*
 * Forwards only true values downstream and drops every false, so downstream never receives false.
 */
package com.dortano.player.ui.main.view

import kotlinx.coroutines.flow.FlowCollector

class PlaybackStartCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if(value) {
            this.downstream.emit(value)
        }
    }
}
