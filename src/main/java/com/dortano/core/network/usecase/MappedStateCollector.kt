package com.dortano.core.network.usecase

import connectivity.ConnectionState
import connectivity.isConnected
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the connection state and maps it to a boolean value.
 */
internal class MappedStateCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<ConnectionState> {
    /**
     * Emits one Boolean per incoming state, so duplicates upstream are not filtered here.
     */
    override suspend fun emit(value: ConnectionState) {
        collector.emit(value.isConnected())
    }
}
