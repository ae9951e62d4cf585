/*
 * Converts each connection state it receives into a cast button state with toCastButtonState and
 * passes it straight to the wrapped collector, one for one.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import castbutton.CastButtonState
import castbutton.toCastButtonState
import castconnection.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

internal class CastButtonCollector(
    private val collector: FlowCollector<CastButtonState>
) : FlowCollector<ConnectionState> {

    override suspend fun emit(value: ConnectionState) {
        collector.emit(value.toCastButtonState())
    }
}
