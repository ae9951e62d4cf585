/*
 * Exposes an app cast connection state flow as the chromecast ConnectionState type, mapping each
 * upstream value through CastStateMappingCollector during collection.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.cast.model.ConnectionState
import chromecast.ConnectionState as ChromecastConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CastStateFlow(private val upstream: Flow<ConnectionState>) : Flow<ChromecastConnectionState> {

    override suspend fun collect(collector: FlowCollector<ChromecastConnectionState>) {
        upstream.collect(CastStateMappingCollector(collector))
    }
}
