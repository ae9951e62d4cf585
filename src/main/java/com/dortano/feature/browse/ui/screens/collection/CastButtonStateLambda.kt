/*
 * Turns each cast connection update into a screen state change: invoke converts the connection
 * state and writes it into the collection detail state through the view model's updateState.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.cast.model.ConnectionState
import chromecast.toConnectionState

class CastButtonStateLambda(private val viewModel: CollectionDetailViewModel) : suspend (ConnectionState) -> Unit {

    private fun withCastState(connectionState: ConnectionState, state: CollectionDetailUiState): CollectionDetailUiState {
        return state.copy(chromecastButtonConnectionState = connectionState.toConnectionState())
    }

    override suspend fun invoke(connectionState: ConnectionState) {
        viewModel.updateState { withCastState(connectionState, it) }
    }
}
