package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Switches to the view model's player error flow while the flag is `true`, else emits a
 * single `null`.
 */
class FatalPlayerErrorsFlatMap(private val viewModel: LegacyChannelsViewModel) {

    suspend operator fun <T> invoke(collector: FlowCollector<T?>, value: Boolean) {
        // The cast is unchecked, so a T that does not match the use case's element type fails only
        // when a value is read.
        @Suppress("UNCHECKED_CAST")
        val flow: Flow<T?> = if (value) viewModel.playbackUseCase() as Flow<T?> else flowOf(null)
        collector.emitAll(flow)
    }
}
