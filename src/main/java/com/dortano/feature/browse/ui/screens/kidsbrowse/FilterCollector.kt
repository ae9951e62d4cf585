/*
 * Forwards only true values downstream; false values are dropped, so downstream sees nothing until
 * true arrives.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector

class FilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
