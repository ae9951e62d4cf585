/*
 * Maps each core session item to true when it is a download session item and to false otherwise,
 * emitting one Boolean for each input.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import com.dortano.player.legacy.model.session.CoreSessionItem

class DownloadSessionCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<CoreSessionItem> {
    override suspend fun emit(value: CoreSessionItem) {
        downstream.emit(value is CoreSessionItem.CoreDownloadSessionItem)
    }
}
