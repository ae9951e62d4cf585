package com.dortano.player.engine

import connectivity.ConnectionState

/**
 * Checks whether the current network is a Wifi connection.
 */
internal object WifiConnectionChecker {

    /**
     * Checks whether the given [ConnectionState] represents a Wifi connection.
     *
     * @param state The current [ConnectionState] to evaluate.
     */
    suspend operator fun invoke(state: ConnectionState):
        Boolean = state is ConnectionState.Connected && (state.type == ConnectionState.Connected.ConnectionType.Wifi)
}
