/*
 * Wraps a Boolean flow so collecting it passes upstream values through FilterCollector, keeping
 * only true ones.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterCollector(collector))
    }
}
