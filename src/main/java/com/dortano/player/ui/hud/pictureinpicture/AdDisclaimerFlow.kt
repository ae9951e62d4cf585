/*
 * Wraps an upstream of ad break values so each collection maps them through AdDisclaimerCollector,
 * using the given presenter, into AdCountDownDisclaimerState values.
 */
package com.dortano.player.ui.hud.pictureinpicture

import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdDisclaimerFlow(
    private val upstream: Flow<Any?>,
    private val presenter: PictureInPictureHudPresenterImpl
) : Flow<AdCountDownDisclaimerState> {
    override suspend fun collect(collector: FlowCollector<AdCountDownDisclaimerState>) {
        upstream.collect(
            collector = AdDisclaimerCollector(collector, presenter)
        )
    }
}
