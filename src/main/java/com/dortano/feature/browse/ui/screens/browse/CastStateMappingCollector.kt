/*
 * Converts each app cast connection state into a chromecast ConnectionState with toConnectionState
 * and emits it downstream, one output for each input.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.cast.model.ConnectionState
import chromecast.ConnectionState as ChromecastConnectionState
import chromecast.toConnectionState
import kotlinx.coroutines.flow.FlowCollector

class CastStateMappingCollector(
    private val downstream: FlowCollector<ChromecastConnectionState>,
) : FlowCollector<ConnectionState> {

    override suspend fun emit(value: ConnectionState) {
        downstream.emit(value.toConnectionState())
    }
}
