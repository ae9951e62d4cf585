/*
 * Emits a single null playback type downstream for every upstream session value, whether or not
 * that value is null, so there is one output per input.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.CastSessionData
import app.cast.model.PlaybackType2
import kotlinx.coroutines.flow.FlowCollector

class SportsDialogActionCollector(
    private val collector: FlowCollector<PlaybackType2?>
) : FlowCollector<CastSessionData?> {
    override suspend fun emit(data: CastSessionData?) {
        if (data != null) {
            data.castCustomData?.castSessionItem
        }
        collector.emit(null)
    }
}
