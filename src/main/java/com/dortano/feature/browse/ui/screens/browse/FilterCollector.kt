/*
 * Passes only true values on to the downstream collector and silently drops false ones.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
