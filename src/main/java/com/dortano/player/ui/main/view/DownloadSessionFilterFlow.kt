/*
 * Wraps a connection-state flow so that each collect routes values through
 * DownloadSessionFilterCollector, which suppresses them while the current core session item is a
 * download item.
 */
package com.dortano.player.ui.main.view

import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadSessionFilterFlow(
    private val upstream: Flow<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) = upstream.collect(DownloadSessionFilterCollector(collector, this.presenter))
}
