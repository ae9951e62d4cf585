/*
 * Maps each CoreSessionItem to true when it is a CoreDownloadSessionItem and false for any other
 * session item, and forwards that flag downstream.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.FlowCollector

internal class SessionDownloadCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<CoreSessionItem> {
    override suspend fun emit(value: CoreSessionItem) {
        downstream.emit(value is CoreSessionItem.CoreDownloadSessionItem)
    }
}
