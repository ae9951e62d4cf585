/*
 * Keeps only the latest selection event in a state flow that starts at null, so new observers get
 * the current value and an equal consecutive event is not emitted again.
 */
package com.dortano.feature.channels.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class SelectChannelEventRepositoryImpl : SelectChannelEventRepository {
    private val events: MutableStateFlow<SelectChannelEvent?> = MutableStateFlow(null)

    override fun observe(): Flow<SelectChannelEvent?> = events

    override fun publish(selectChannelEvent: SelectChannelEvent?) {
        events.update { selectChannelEvent }
    }
}
