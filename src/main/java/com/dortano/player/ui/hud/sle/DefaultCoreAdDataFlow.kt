/*
 * Emits a single CoreAdData with status Unwatched and content type Other to the given collector,
 * then returns, reading no outside state.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import com.dortano.player.model.ad.CoreAdData
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCoreAdDataFlow {

    suspend operator fun invoke(collector: FlowCollector<CoreAdData>) {
        return collector.emit(
            CoreAdData(
                status = AdWatchStatus.Unwatched,
                type = PlaybackContentType.Other,
            ),
        )
    }

}
