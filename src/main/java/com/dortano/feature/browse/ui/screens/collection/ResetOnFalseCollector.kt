/*
 * Calls sponsorTrackingHandler.reset on each false value received; true values are ignored.
 */
package com.dortano.feature.browse.ui.screens.collection

import kotlinx.coroutines.flow.FlowCollector

internal fun ResetOnFalseCollector(viewModel: CollectionDetailViewModel) = FlowCollector<Boolean> { isOnTop ->
    if (!isOnTop) {
        viewModel.sponsorTrackingHandler.reset()
    }
}
