package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.FlowCollector

internal class OfflineCheckCollector(
    private val collector: FlowCollector<Boolean>,
    private val viewModel: MainViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Only a true value is checked against the use case; false maps straight to true
        val checkValue = if (value) {
            viewModel.checkAccountIsLimitedAccessUseCase.execute()
        } else {
            true
        }
        collector.emit(checkValue)
    }
}
