package com.dortano.feature.myaccount.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Refreshes everything on [MyAccountViewModel] whenever the collected flag is enabled.
 */
internal class ReactiveFlagCollector(
    private val viewModel: MyAccountViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onFlagChanged(value)

    /**
     * A false value is ignored; only an enabled flag triggers a full refresh, once per emission.
     */
    private fun onFlagChanged(enabled: Boolean) {
        if (enabled) {
            viewModel.refreshAll()
        }
    }
}
