/*
 * Wraps a Boolean collector, suspending on each true value until the downstream emit returns.
 */
package com.dortano.feature.browse.ui.screens.collection

import kotlinx.coroutines.flow.FlowCollector

// Forwards only true values.
internal fun FilteredLandingPageCollector(collector: FlowCollector<Boolean>) = FlowCollector<Boolean> { isLoading ->
    if (isLoading) {
        collector.emit(isLoading)
    }
}
