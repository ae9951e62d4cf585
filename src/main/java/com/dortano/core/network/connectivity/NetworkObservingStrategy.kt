/*
 * Contract for sources that expose the device's network connection state as a flow.
 */
package com.dortano.core.network.connectivity

import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow

internal interface NetworkObservingStrategy {
    fun getNetworkConnection(): Flow<ConnectionState>
}
