/*
 * Turns the observed fit mode stream into the player SDK's video size mode, with one emission out
 * for each emission in.
 */
package com.dortano.player.usecase

import com.sky.core.player.sdk.ui.VideoSizeMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import player.model.FitMode

internal class GetVideoPlayerScaleUseCaseImpl(
    private val observeVideoScaleStatusUseCase: ObserveVideoScaleStatusUseCase,
) : GetVideoPlayerScaleUseCase {
    /**
     * FIT_HEIGHT maps to FIT_HEIGHT and FIT_WIDTH to FIT_WIDTH; the when needs no else, so these
     * two are all of FitMode's cases.
     */
    override fun invoke(): Flow<VideoSizeMode?> = observeVideoScaleStatusUseCase().map {
        when (it) {
            FitMode.FIT_HEIGHT -> VideoSizeMode.FIT_HEIGHT
            FitMode.FIT_WIDTH -> VideoSizeMode.FIT_WIDTH
        }
    }
}
