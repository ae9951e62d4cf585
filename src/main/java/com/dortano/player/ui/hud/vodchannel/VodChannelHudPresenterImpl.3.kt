/*
 * Turns HUD control input into actions. Double-tap skips compute a seek target in milliseconds,
 * clamp it to the content range and pass it to updateSeekPosition. Pause and play clicks each pass
 * whether the HUD is showing to their own injected suspend use case. Two flow extension properties
 * map each upstream emission to a boolean. No state is kept between calls.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.ui.WindowSizeStore
import com.dortano.ui.core.extensions.isWindowWidthLarge
import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.SuspendUseCase

public class VodChannelHudPresenterImpl(
    private val thumbnailsEnabled: SuspendUseCase<PauseControlClickedEventUseCase.Params, Unit>,
    private val playbackState: SuspendUseCase<PlayControlClickedEventUseCase.Params, Unit>,
) {

    // Seeks 10 seconds back, never before the start.
    public suspend fun doubleTapSkipBackward(currentTimeInMillis: Int) {
        // Example: at 4,000 ms the target is -6,000, which is raised to 0.
        updateSeekPosition(
            currentTimeInMillis.minus(10000)
                .coerceAtLeast(0)
        )
    }

    private fun updateSeekPosition(seekPosition: Int) {
        TODO("Not yet implemented")
    }

    // Seeks 10 seconds forward, never past the duration.
    public suspend fun doubleTapSkipForward(currentTimeInMillis: Int, durationInMillis: Int) {
        // Example: at 55,000 ms of 60,000 the target 65,000 is lowered to 60,000.
        updateSeekPosition(
            currentTimeInMillis.plus(10000)
                .coerceAtMost(durationInMillis)
        )
    }

    public suspend fun pauseControlClicked(isHudVisible: Boolean) {
        thumbnailsEnabled.execute(
            PauseControlClickedEventUseCase.Params(isHudShowing = isHudVisible),
        )
    }

    public suspend fun playControlClicked(isHudVisible: Boolean) {
        playbackState.execute(
            PlayControlClickedEventUseCase.Params(isHudShowing = isHudVisible),
        )
    }
    /**
     * Only HudTrigger.Seek emits true, and every other trigger emits false.
     */
    public val Flow<HudTrigger>.hudVisibility: Flow<Boolean>
        get() = map { it == HudTrigger.Seek }

    public val Flow<WindowSizeStore.WindowSizeInfo>.playerState: Flow<Boolean>
        get() = map { it.windowWidthSize.isWindowWidthLarge }
}
