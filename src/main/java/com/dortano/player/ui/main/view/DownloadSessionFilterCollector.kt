/*
 * Forwards a connection-state value unless the presenter's current core session item is a download
 * session item. The check runs again for every value, and a null item lets the value through.
 */
package com.dortano.player.ui.main.view

import com.dortano.player.legacy.model.session.CoreSessionItem
import connectivity.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

class DownloadSessionFilterCollector(
    private val downstream: FlowCollector<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        if(this.presenter.getCurrentCoreSessionItemUseCase.invoke() !is CoreSessionItem.CoreDownloadSessionItem) {
            this.downstream.emit(value)
        }
    }
}
