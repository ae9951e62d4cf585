/*
 * Wraps a CoreSessionItem flow as a Boolean flow that flags download sessions, collecting upstream
 * through SessionDownloadCollector and emitting one flag per item.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SessionDownloadFlow(
    private val upstream: Flow<CoreSessionItem>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SessionDownloadCollector(collector))
    }
}
