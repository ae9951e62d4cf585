/*
 * Sends a play-control event through the presenter's play use case, suspending until that call
 * completes.
 */
package com.dortano.player.ui.hud.playlist

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase

@Instrumented
internal suspend fun playClickedDispatch(
    presenter: PlaylistHudPresenterImpl,
    isHudVisible: Boolean,
) {
    // isClick is false whenever the HUD is hidden.
    presenter.playControlUseCase.execute(PlayControlClickedEventUseCase.Params(isClick = isHudVisible))
}
