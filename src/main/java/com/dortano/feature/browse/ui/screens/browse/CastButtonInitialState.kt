/*
 * Emits a single false into the given collector each time it is invoked.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonInitialState {

    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
