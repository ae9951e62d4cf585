/*
 * Resets the sponsor tracking handler each time false is emitted; true values are ignored.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector

internal class ResetOnFalseCollector(private val viewModel: KidsBrowseViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value.not()) {
            viewModel.sponsorTrackingHandler.reset()
        }
    }
}
