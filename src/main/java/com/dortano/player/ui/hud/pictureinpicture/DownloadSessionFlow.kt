/*
 * A cold flow: when it is collected, it turns the session item stream into a Boolean stream that
 * tells whether each item is a download session.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.dortano.player.legacy.model.session.CoreSessionItem

class DownloadSessionFlow(
    private val flow: Flow<CoreSessionItem>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(DownloadSessionCollector(collector))
    }
}
