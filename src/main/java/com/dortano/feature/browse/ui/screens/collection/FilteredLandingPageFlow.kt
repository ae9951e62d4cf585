/*
 * Each collect re-collects the upstream Boolean flow through FilteredLandingPageCollector, so only
 * true values reach the caller.
 */
package com.dortano.feature.browse.ui.screens.collection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun FilteredLandingPageFlow(flow: Flow<Boolean>): Flow<Boolean> = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(FilteredLandingPageCollector(collector))
    }
}
