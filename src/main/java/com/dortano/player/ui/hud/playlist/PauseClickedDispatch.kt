/*
 * Sends a pause-control event through the presenter's pause use case, suspending until that call
 * completes.
 */
package com.dortano.player.ui.hud.playlist

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase

@Instrumented
internal suspend fun pauseClickedDispatch(
    presenter: PlaylistHudPresenterImpl,
    isHudVisible: Boolean,
) {
    // isClick is false whenever the HUD is hidden.
    presenter.pauseControlUseCase.execute(PauseControlClickedEventUseCase.Params(isClick = isHudVisible))
}
