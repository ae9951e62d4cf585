/*
 * Declares a suspending use case that takes a player view, activity and lifecycle and returns
 * nothing.
 */
package com.dortano.player.legacy.usecase

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.ui.VideoPlayerView
import core.usecase.SuspendUseCaseWithParams

interface CreatePlayerControllerUseCase :
    SuspendUseCaseWithParams<Unit, CreatePlayerControllerUseCase.Params> {
    /**
     * Groups the three values passed together to invoke.
     */
    data class Params(
        val videoPlayerView: VideoPlayerView,
        val activity: Activity,
        val lifecycle: Lifecycle,
    )
}
