/*
 * Collecting this flow collects the session-data upstream through SportsDialogActionCollector and
 * yields one null playback type per upstream value.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.CastSessionData
import app.cast.model.PlaybackType2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SportsDialogActionFlow(
    private val upstream: Flow<CastSessionData?>
) : Flow<PlaybackType2?> {
    override suspend fun collect(collector: FlowCollector<PlaybackType2?>) {
        upstream.collect(SportsDialogActionCollector(collector))
    }
}
