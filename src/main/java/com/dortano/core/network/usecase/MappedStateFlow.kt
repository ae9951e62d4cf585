/*
 * Wraps a ConnectionState flow as a Flow<Boolean>, mapping each state through isConnected in
 * MappedStateCollector.
 */
package com.dortano.core.network.usecase

import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the connection state to a boolean value.
 */
class MappedStateFlow(private val connection: Flow<ConnectionState>) : Flow<Boolean> {
    /**
     * Each call to collect starts a fresh collection of the wrapped flow.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        connection.collect(
            MappedStateCollector(collector),
        )
}
