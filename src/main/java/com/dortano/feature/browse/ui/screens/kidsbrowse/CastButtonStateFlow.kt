/*
 * A cold flow that maps connection states to cast button states: each collect call collects the
 * upstream afresh through a new CastButtonCollector wrapping the caller.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import castbutton.CastButtonState
import castconnection.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonStateFlow(
    private val upstream: Flow<ConnectionState>
) : Flow<CastButtonState> {

    override suspend fun collect(collector: FlowCollector<CastButtonState>) {
        upstream.collect(CastButtonCollector(collector))
    }
}
