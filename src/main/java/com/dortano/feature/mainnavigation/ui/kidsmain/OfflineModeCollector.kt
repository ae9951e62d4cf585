package com.dortano.feature.mainnavigation.ui.kidsmain

import kotlinx.coroutines.flow.FlowCollector

internal class OfflineModeCollector(
    private val collector: FlowCollector<Boolean>,
    private val viewModel: KidsMainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a true value is checked against the use case; false always maps to true.
        collector.emit(
            when (value) {
                // Suspends this emission until the use case finishes; a thrown failure ends the
                // collection.
                true -> viewModel.checkAccountIsLimitedAccessUseCase.execute()
                false -> true
            },
        )
    }
}
