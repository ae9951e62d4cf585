/*
 * Resets the view model's sponsor tracking handler whenever a false visibility value is emitted,
 * and ignores true values.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.FlowCollector

internal class ResetOnHiddenCollector(private val viewModel: BrowseViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = resetIfHidden(value)

    suspend fun resetIfHidden(isVisible: Boolean) {
        if (!isVisible) {
            viewModel.sponsorTrackingHandler.reset()
        }
    }
}
