package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector

/** Emits `false` once to the given collector. */
internal class CastButtonStateFalseEmitter {
    /**
     * A single emission of false, after which the call returns without completing or closing the
     * collector.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
