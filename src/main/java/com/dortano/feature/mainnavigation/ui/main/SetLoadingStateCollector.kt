/*
 * Writes each boolean from a flow into view model state, storing it as the Chromecast drawer
 * visibility flag.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.FlowCollector

class SetLoadingStateCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyLoading(value)
    }

    suspend fun applyLoading(value: Boolean) {
        viewModel.setState {
            copy(isChromecastDrawerVisible = value)
        }
    }
}
